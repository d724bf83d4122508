/*
 * Holds one boolean fixed at construction; with no setter it cannot change later.
 */
package com.zenrevo.remote.fm.model;

public class ToggleBean {
    public ToggleBean(boolean enable) {
        this.enabled = enable;
    }

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

}
