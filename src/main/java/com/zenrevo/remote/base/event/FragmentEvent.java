/*
 * Names ten fragment lifecycle stages as enum values, from ATTACH to DETACH.
 */
package com.zenrevo.remote.base.event;

public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTORY_VIEW,
    DESTORY,
    DETACH
}
