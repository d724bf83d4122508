/*
 * Turns JSON text into either org.json trees or Gson beans. The two org.json helpers print the
 * stack trace and return null when the text is malformed or a key is missing, so callers must
 * check for null. The Gson methods create a new Gson on each call and do not catch its parse
 * errors. toMusicPlayInfo reads one event string twice: once for the two progress numbers and once
 * as a TVPlayBean, then joins them in a SeekProgressEvent.
 */
package com.zenrevo.remote2.midware.action;

import com.google.gson.Gson;
import com.zenrevo.remote2.fm.value.SeekProgressEvent;
import com.zenrevo.remote2.midware.bean.musicplay.MusicPlayProgressBean;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Only static helpers are offered, so no instance can be made.
     */
    private JsonParser() {
    }

    public static JSONObject parseObject(String json) {
        JSONObject root;
        try {
            root = new JSONObject(json);
            return root;
        } catch (JSONException e) {
            e.printStackTrace();
            root = null;
        }
        return root;
    }

    public static JSONObject getJsonObject(JSONObject root, String objectName) {
        JSONObject object = null;
        try {
            if (root != null) {
                // getJSONObject throws when the key is absent or not an object, and the catch
                // turns either case into null.
                object = root.getJSONObject(objectName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static MusicPlayProgressBean parseProgress(String event){
        Gson gson = new Gson();
        MusicPlayProgressBean root = gson.fromJson(event,MusicPlayProgressBean.class);
        return root;
    }

    public static SeekProgressEvent toMusicPlayInfo(String event) {
        MusicPlayProgressBean root = parseProgress(event);
        long currentProgress = root.getCurrent_progress();
        long totalProgress = root.getTotal_progeress();

        Gson gson = new Gson();
        // The same text is parsed a second time so one message can supply both progress values and
        // play details.
        TVPlayBean playBean= gson.fromJson(event,TVPlayBean.class);
        return new SeekProgressEvent(currentProgress,totalProgress,playBean);
    }

    public static BasicTVResponse parseBasicResponse(String event){
        Gson gson = new Gson();
        BasicTVResponse root = gson.fromJson(event,BasicTVResponse.class);
        return root;
    }

    public static TVPlayBean parseTvPlay(String event) {
        Gson gson = new Gson();
        TVPlayBean playBean= gson.fromJson(event,TVPlayBean.class);
        return playBean;
    }

}
