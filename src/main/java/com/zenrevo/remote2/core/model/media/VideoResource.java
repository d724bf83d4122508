/*
 * Carries one video playback command with its uri, serialized by Gson under the keys given in
 * SerializedName. The three constructors differ only in which extra value they set (none, a
 * rotation, or a seek position in current), and unset numbers stay 0.
 */
package com.zenrevo.remote2.core.model.media;

import com.google.gson.annotations.SerializedName;

public class VideoResource {
    @SerializedName("uri")
    private String uri;
    @SerializedName("actionType")
    private ActionType actionType;
    @SerializedName("rotation")
    private int rotation;
    @SerializedName("current")
    private long current;

    /**
     * 播放，暂停，停止
     */
    public enum ActionType {
        PLAY,
        PAUSE,
        STOP,
        //视频进度跳转至某一时刻
        SEEK,
    }

    public VideoResource(ActionType actionType, String uri) {
        this.actionType = actionType;
        this.uri = uri;
    }

    public VideoResource(ActionType actionType, String uri, int rotation) {
        this.actionType = actionType;
        this.uri = uri;
        this.rotation = rotation;
    }

    /**
     * The argument order (action, long, uri) is what tells this apart from the rotation
     * constructor, whose int comes after the uri.
     */
    public VideoResource(ActionType actionType, long current, String uri) {
        this.actionType = actionType;
        this.current = current;
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }


    public ActionType getActionType() {
        return actionType;
    }

    public long getCurrent() {
        return current;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public String toString() {
        return "uri=" + uri + ", actionType=" + actionType +" current=" + current;
    }
}
