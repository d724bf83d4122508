/*
 * Carries an int code and a message string. TYPE_1 and TYPE_2 are not final, so any code can
 * reassign them.
 */
package com.zenrevo.remote.base.event;

public class MessageEvent {
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;

    private int code;
    private String message;

    public MessageEvent(int code,String message){
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
