/*
 * Carries one final flag, true when connected, read directly as a public field.
 */
package com.zenrevo.remote.event;

/**
 * Posted on the event bus when the TV connection state changes.
 */
public class ConnectionStateEvent {
    public final boolean connected;

    public ConnectionStateEvent(boolean connected) {
        this.connected = connected;
    }
}
