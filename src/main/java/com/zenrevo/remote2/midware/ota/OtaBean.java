/*
 * Gson fills the private fields by name from the server's JSON; there are no setters, and a
 * missing field stays 0 or null.
 */
package com.zenrevo.remote2.midware.ota;

/**
 * The upgrade server's answer: isUpdate 1 when a newer app is offered, where to fetch it, what is
 * new, and the MD5 of the apk.
 */
public class OtaBean {
    private int isUpdate;
    private String filePath;
    private String description;
    private String fileHash;

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDescription() {
        return description;
    }

    public String getFileHash() {
        return fileHash;
    }
}
