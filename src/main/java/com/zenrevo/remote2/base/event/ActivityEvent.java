/*
 * Names of activity lifecycle stages, usable as event values.
 */
package com.zenrevo.remote2.base.event;

public enum ActivityEvent {
    CREATE,
    RESUME,
    START,
    PAUSE,
    STOP,
    DESTORY;
}
