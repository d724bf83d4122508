/*
 * Lazily creates one shared instance on the first getInstance call, locking on the class and
 * rechecking null before construction.
 */
package com.zenrevo.remote2.midware.server;

public class Singleton {
    private static Singleton instance;

    public static Singleton getInstance() {
        if (instance == null) {
            synchronized (Singleton.class) {
                if (instance == null) {
                    instance = new Singleton();
                }
            }
        }
        return instance;
    }
}
