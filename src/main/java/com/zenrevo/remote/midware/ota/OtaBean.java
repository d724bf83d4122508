package com.zenrevo.remote.midware.ota;

import java.io.Serializable;

/**
 * Reply of the upgrade server; isUpdate is 1 when a newer APK is offered at filePath, with its MD5
 * in fileHash.
 */
public class OtaBean implements Serializable {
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
