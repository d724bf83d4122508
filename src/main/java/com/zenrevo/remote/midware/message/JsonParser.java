/*
 * Turns received JSON text into org.json objects or Gson beans for UdpRequestHandler. The org.json
 * helpers catch parse errors, print the stack trace and return null, so callers test for null
 * rather than catching. The Gson helpers build a new Gson on each call and leave Gson's exceptions
 * to the caller.
 */
package com.zenrevo.remote.midware.message;

import com.google.gson.Gson;
import com.zenrevo.remote.fm.model.SeekProgressEvent;
import com.zenrevo.remote.midware.bean.musicplay.MusicPlayProgressBean;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

    private JsonParser(){}

    public static JSONObject parseJson(String jsonString) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null when the parent is null, or when key is missing or does not hold an object.
     */
    public static JSONObject getJsonObject(JSONObject jsonObject,String key) {
        JSONObject json = null;
        if (jsonObject != null) {

            try {
                json = jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static MusicPlayProgressBean parseMusicPlayProgress(String json) {
        return new Gson().fromJson(json, MusicPlayProgressBean.class);
    }

    /**
     * Parses the same text twice, once as MusicPlayProgressBean for current and total progress and
     * once as TVPlayBean, and joins both into one SeekProgressEvent.
     */
    public static SeekProgressEvent toMusicPlayProgressEvent(String recJson){
        MusicPlayProgressBean musicPlayProgressBean =  parseMusicPlayProgress(recJson);
        return new SeekProgressEvent(musicPlayProgressBean.getCurrent_progress(), musicPlayProgressBean.getTotal_progeress(), parseTvPlayBean(recJson));
    }

    public static BasicTVResponse parseBasicTvResponse(String json) {
        return new Gson().fromJson(json, BasicTVResponse.class);
    }

    public static TVPlayBean parseTvPlayBean(String json) {
        return new Gson().fromJson(json, TVPlayBean.class);
    }
}
