/*
 * Fragment lifecycle stages that LifecycleFragment emits and bindUntilEvent matches.
 */
package com.zenrevo.remote2.base.event;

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
    DETACH;
}
