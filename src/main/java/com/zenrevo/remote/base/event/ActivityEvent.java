/*
 * Names six activity lifecycle stages as enum values, from CREATE to DESTORY.
 */
package com.zenrevo.remote.base.event;

public enum ActivityEvent {
    CREATE,
    RESUME,
    START,
    PAUSE,
    STOP,
    DESTORY
}
