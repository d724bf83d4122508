/*
 * Logging sink taking plain messages, or error messages with a throwable.
 */
package com.zenrevo.remote.midware.network;

public interface Logger {
    void log(String msg);

    void logError(String msg, Throwable t);
}
