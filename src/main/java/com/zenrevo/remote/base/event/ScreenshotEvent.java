/*
 * An immutable carrier for the TV's screenshot reply. The three values are fixed by the
 * constructor and only read back, so a receiver checks getStatusCode for 200 before it uses
 * fileName and url.
 */
package com.zenrevo.remote.base.event;

/**
 * The TV's answer to a screenshot request: status 200 means the picture named fileName can be
 * downloaded from url.
 */
public class ScreenshotEvent {

    private int statusCode;
    private String fileName;
    private String url;

    public ScreenshotEvent(int statusCode, String fileName, String url) {
        this.statusCode = statusCode;
        this.fileName = fileName;
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
