/*
 * Describes one image command as a Gson-serializable object: either a uri with an action, or a
 * gesture carrying scale and centre values, a pan end point, or a pan end point with a rotation.
 * Each constructor fills only the fields for its own case and leaves the rest at null or 0, so a
 * reader has to check actionType and gestureType to know which numbers mean something.
 */
package com.zenrevo.remote2.core.model.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageResource implements Serializable {
    /**
     * The SerializedName keys fix the wire names, so renaming a Java field leaves the JSON
     * unchanged, while editing a key changes what the receiving side sees.
     */
    @SerializedName("uri")
    private String uri;

    @SerializedName("actionType")
    private ActionType actionType;

    /**
     * 旋转角度
     */
    @SerializedName("rotateAngle")
    private float rotateAngle;

    @SerializedName("scale")
    private float scale;

    /**
     * 缩放后中心X
     */
    @SerializedName("sCenterX")
    private float sCenterX;

    @SerializedName("sCenterY")
    private float sCenterY;

    /**
     * 手势结束后中心点
     */
    @SerializedName("sCenterXEnd")
    private float sCenterXEnd;

    @SerializedName("sCenterYEnd")
    private float sCenterYEnd;

    /**
     * Only the scale constructor sets this; every other construction path leaves it at 0.
     */
    @SerializedName("screenHeight")
    private float screenHeight;

    @SerializedName("gestureType")
    private GestureType gestureType;


    public ImageResource(String uri, ActionType actionType) {
        this.uri = uri;
        this.actionType = actionType;
    }

    /**
     * 缩放
     */
    public ImageResource(ActionType actionType, GestureType gestureType, float scale, float sCenterX, float sCenterY, float screenHeight) {
        this.actionType = actionType;
        this.gestureType = gestureType;
        this.scale = scale;
        this.sCenterX = sCenterX;
        this.sCenterY = sCenterY;
        this.screenHeight = screenHeight;
    }

    /**
     * 平移
     */
    public ImageResource(ActionType actionType, GestureType gestureType, float sCenterXEnd, float sCenterYEnd) {
        this.actionType = actionType;
        this.gestureType = gestureType;
        this.sCenterXEnd = sCenterXEnd;
        this.sCenterYEnd = sCenterYEnd;
    }


    /**
     * Pan variant that also carries rotateAngle, which can be changed afterwards through
     * setRotateAngle.
     */
    public ImageResource(ActionType actionType, GestureType gestureType, float sCenterXEnd, float sCenterYEnd, float rotateAngle) {
        this.actionType = actionType;
        this.gestureType = gestureType;
        this.sCenterXEnd = sCenterXEnd;
        this.sCenterYEnd = sCenterYEnd;
        this.rotateAngle = rotateAngle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public enum ActionType {
        PLAY,
        STOP,
        Gesture,
    }

    public enum GestureType {
        FLING,
        SETSCALE
    }
}
