/*
 * Turns JSON playback messages, keyed by a numeric pid, into typed events on the default EventBus.
 * postFromJson parses the text once, then reads keys that depend on the pid and maps strings onto
 * Action. It posts an ActionResultEvent, a ProgressEvent or an ActionEvent, and subscribers choose
 * among them by class. A parse error, missing key, unknown pid or unrecognised action string ends
 * the call without posting anything.
 */
package com.zenrevo.remote.feature.project.event;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayEvent {

    /**
     * Only pid 31 results can produce Seek. The state strings of pid 33 map only to Play, Stop and
     * Pause.
     */
    public enum Action {
        Play,
        Stop,
        Pause,
        Seek
    }

    /**
     * Reply to a command: which action it was, and whether the reply's result was exactly
     * "success".
     */
    public static class ActionResultEvent {
        private Action action;
        private boolean success;

        public ActionResultEvent(Action action, boolean success) {
            this.action = action;
            this.success = success;
        }

        public Action getAction() {
            return action;
        }

        public boolean getSuccess() {
            return success;
        }
    }

    /**
     * Both fields hold the received values multiplied by 1000.
     */
    public static class ProgressEvent {
        private long percent;
        private long duration;

        public ProgressEvent(long percent, long duration) {
            this.percent = percent;
            this.duration = duration;
        }

        public long getPercent() {
            return percent;
        }

        public long getDuration() {
            return duration;
        }
    }

    /**
     * Same shape as ActionResultEvent but a separate class, so EventBus delivers state reports
     * only to subscribers of this type.
     */
    public static class ActionEvent {
        private Action action;
        private boolean success;

        public ActionEvent(Action action, boolean success) {
            this.action = action;
            this.success = success;
        }

        public Action getAction() {
            return action;
        }

        public boolean getSuccess() {
            return success;
        }
    }

    public static void postFromJson(int pid, String json) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When parsing fails, the exception is printed and the method returns with nothing posted.
        if (jsonObj == null) {
            return;
        }
        switch (pid) {
            // result of a play command
            case 31:
                try {
                    String action = jsonObj.getString("action");
                    String result = jsonObj.getString("result");

                    Action actionValue = null;
                    // Matching is case-sensitive and lowercase here, so "Play" matches nothing.
                    switch (action) {
                        case "play":
                            actionValue = Action.Play;
                            break;
                        case "stop":
                            actionValue = Action.Stop;
                            break;
                        case "pause":
                            actionValue = Action.Pause;
                            break;
                        case "seek":
                            actionValue = Action.Seek;
                            break;
                    }
                    if (actionValue == null) {
                        // This break leaves the outer pid switch, so an unknown action posts
                        // nothing.
                        break;
                    }

                    boolean resultValue = false;
                    // Any result other than exactly "success", such as "fail" or "SUCCESS", gives
                    // false.
                    if (result.equals("success")) resultValue = true;
                    EventBus.getDefault().post(new PlayEvent.ActionResultEvent(actionValue, resultValue));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // playback progress, values arrive in seconds
            case 32:
                try {
                    long percent = jsonObj.getLong("percent");
                    long duration = jsonObj.getLong("duration");
                    // Example: {"percent":5,"duration":120} posts ProgressEvent(5000, 120000).
                    EventBus.getDefault().post(new ProgressEvent(percent * 1000, duration * 1000));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // current play state
            case 33:
                try {
                    Action actionValue = null;
                    String action = jsonObj.getString("state");
                    // Unlike pid 31, these state strings are uppercase and there is no seek state.
                    switch (action) {
                        case "PLAY":
                            actionValue = Action.Play;
                            break;
                        case "STOP":
                            actionValue = Action.Stop;
                            break;
                        case "PAUSE":
                            actionValue = Action.Pause;
                            break;
                    }
                    if (actionValue == null) {
                        break;
                    }
                    // success is fixed at true because a state report has no result field to read.
                    EventBus.getDefault().post(new ActionEvent(actionValue, true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
