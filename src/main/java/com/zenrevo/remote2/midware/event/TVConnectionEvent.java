package com.zenrevo.remote2.midware.event;

/**
 * Posted when the connection to the TV changes; NetworkMonitor passes it on to its TV listeners.
 */
public class TVConnectionEvent {
}
