/*
 * Logging contract with a plain-message form and a form that also carries a Throwable.
 */
package com.zenrevo.remote2.midware.log;

/**
 * Description : 日志
 */
public interface Logger {

    void log(String msg);
    void log(String msg,Throwable t);

}
