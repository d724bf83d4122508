/*
 * Carries a slide position (current of total) and a Play or End status, built from JSON and posted
 * on the default EventBus. postFromJson handles pids 11 and 12 the same way. It needs integer
 * "total" and "current" keys and a lowercase "status" of "play" or "end", and otherwise posts
 * nothing.
 */
package com.zenrevo.remote.feature.project.event;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideEvent {

    public enum Status {
        Play,
        End
    }

    private int current;
    private int total;
    private Status status;

    public SlideEvent(int current, int total, Status status) {
        this.current = current;
        this.total = total;
        this.status = status;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public Status getStatus() {
        return status;
    }

    public static void postFromJson(int pid, String json) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj == null) {
            return;
        }
        switch (pid) {
            // Both pids fall through to the same handler.
            case 11:
            case 12:
                try {
                    int total = jsonObj.getInt("total");
                    // Values are passed on unchecked. Example:
                    // {"total":10,"current":3,"status":"play"} posts SlideEvent(3, 10, Play).
                    int current = jsonObj.getInt("current");

                    Status statusValue = null;
                    String status = jsonObj.getString("status");
                    switch (status) {
                        case "play":
                            statusValue = Status.Play;
                            break;
                        case "end":
                            statusValue = Status.End;
                            break;
                    }
                    if (statusValue == null) {
                        // This break leaves the pid switch, so an unrecognised status such as
                        // "PLAY" posts nothing.
                        break;
                    }
                    EventBus.getDefault().post(new SlideEvent(current, total, statusValue));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
