/*
 * Carries one key event as a key code and a long-press flag, both set only by the constructor; the
 * no-argument constructor leaves keyCode 0 and isLongpress false.
 */
package com.zenrevo.remote2.core.model.action;

/**
 * 遥控器控制
 */

public class Control {
    public Control() {
    }

    public Control(int keyCode, boolean isLongpress) {
        this.keyCode = keyCode;
        this.isLongpress = isLongpress;
    }

    private int keyCode;
    private boolean isLongpress;

    public int getKeyCode() {
        return keyCode;
    }

    public boolean isLongpress() {
        return isLongpress;
    }

    @Override
    public String toString() {
        return "keyCode=" + keyCode + " ,isLongpress=" + isLongpress;
    }
}
