/*
 * Models a voice control message as an integer action code plus a text note; the static factories
 * build the start, end and reject messages that ZenrevoVoiceHelper passes to RemoteManager.
 */
package com.zenrevo.remote2.core.model.voice;

public class ZenrevoVoiceAction {

    /**
     * The codes 1, 2 and 4 are stored and sent as plain ints in action; nothing in this class
     * combines them.
     */
    public static final int VOICE_START_ACTION = 1;
    public static final int VOICE_END_ACTION = 2;
    public static final int VOICE_REJECT_ACTION = 4;

    private int action;
    private String msg;

    /**
     * Leaves action at 0, which matches none of the constants, and msg null until the setters run.
     */
    public ZenrevoVoiceAction() {

    }

    public static ZenrevoVoiceAction newStartAction() {
        ZenrevoVoiceAction start = new ZenrevoVoiceAction(VOICE_START_ACTION);
        start.setMsg("开始录音");
        return start;
    }

    public static ZenrevoVoiceAction newStopAction() {
        ZenrevoVoiceAction end = new ZenrevoVoiceAction(VOICE_END_ACTION);
        end.setMsg("结束录音");
        return end;
    }

    public static ZenrevoVoiceAction newRejectAction() {
        ZenrevoVoiceAction reject = new ZenrevoVoiceAction(VOICE_REJECT_ACTION);
        reject.setMsg("手机拒绝录音");
        return reject;
    }

    public ZenrevoVoiceAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ZenrevoVoice={action=" + action + ",msg=" + msg + "}";
    }
}
