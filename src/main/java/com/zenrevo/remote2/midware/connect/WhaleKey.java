/*
 * Lists the remote-control buttons and maps each to the matching Android KeyEvent key code through
 * getValue, so a pressed button can be sent as a platform key code.
 */
package com.zenrevo.remote2.midware.connect;

import android.view.KeyEvent;

/**
 * Description : zenrevo remote key enum
 */
public enum WhaleKey {

    /**
     * Declaration order only sets ordinals; the key code comes from getValue, so reordering
     * constants does not change what is sent.
     */
    Key_Up, Key_Down, Key_Left, Key_Right, Key_Center,
    Key_Volume_Up, Key_Volume_Down, Key_Home, Key_Back, Key_Menu, Key_Power;

    public int getValue() {
        int value = 0;
        // Every one of the eleven constants has a case, so the starting 0 is returned only if a
        // constant is added without adding its case here.
        switch (this) {
            case Key_Up:
                value = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case Key_Down:
                value = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case Key_Left:
                value = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case Key_Right:
                value = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case Key_Center:
                value = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case Key_Volume_Down:
                value = KeyEvent.KEYCODE_VOLUME_DOWN;
                break;
            case Key_Volume_Up:
                value = KeyEvent.KEYCODE_VOLUME_UP;
                break;
            case Key_Home:
                value = KeyEvent.KEYCODE_HOME;
                break;
            case Key_Back:
                value = KeyEvent.KEYCODE_BACK;
                break;
            case Key_Menu:
                value = KeyEvent.KEYCODE_MENU;
                break;
            case Key_Power:
                value = KeyEvent.KEYCODE_POWER;
                break;
        }
        return value;
    }

}
