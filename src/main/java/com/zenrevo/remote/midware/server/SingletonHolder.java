/*
 * Hands out one lazily created shared instance; getInstance checks again under the class lock, so
 * a thread that waited finds the instance already made.
 */
package com.zenrevo.remote.midware.server;

public class SingletonHolder {

    private static SingletonHolder instance = null;

    public static SingletonHolder getInstance(){
        if (instance==null){
            synchronized (SingletonHolder.class){
                if (instance==null){
                    instance=new SingletonHolder();
                }
            }
        }
        return instance;
    }


}
