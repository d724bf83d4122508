/*
 * Builds the JSON command strings the app sends, one builder per action kind, each tagged with an
 * act value and stamped with a date from TimeUtils.nowText at minute precision. Every builder
 * fills a fresh JSONObject and serialises it with toString. On JSONException it prints the trace
 * and returns an empty string rather than null, so callers must treat "" as a failed build.
 */
package com.zenrevo.remote2.midware.device;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteJsonBuilder {

    /**
     * The login payload identifies the client: a fixed android system type, the platform, the OS
     * version, and the app version read through the given Context.
     */
    public static String buildLoginJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("act", "login");
            object.put("systype", "android");
            object.put("plat", DeviceInfo.getPlatform());
            object.put("sysver", DeviceInfo.getSysVersion());
            object.put("appver", DeviceInfo.getAppVersion(context));
            object.put("date", TimeUtils.nowText());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return act:rc
     */
    public static String buildRcJson(String function, String sid) {
        // A remote-control command that pairs a function with the sid of the item it targets.
        try {
            JSONObject object = new JSONObject();
            object.put("act", "rc");
            object.put("function", function);
            object.put("sid", sid);
            object.put("date", TimeUtils.nowText());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param packageName app package name
     * @return act:app
     */
    public static String buildAppJson(String function, String packageName){
        // Targets an installed application by its package name instead of by sid.
        try {
            JSONObject object = new JSONObject();
            object.put("act", "app");
            object.put("function", function);
            object.put("package", packageName);
            object.put("date", TimeUtils.nowText());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The music fields are only added for playMusic.
     *
     * @return act:cast
     */
    public static String buildCastJson(String function, int random, String name, String singer, String album){
        // function must be non-null, because it is compared with equals first. For any value other
        // than playMusic, the random, name, singer and album arguments are ignored, so such a call
        // yields only act, function and date.
        try {
            JSONObject object = new JSONObject();
            object.put("act", "cast");
            object.put("function", function);
            if (function.equals("playMusic")) {
                object.put("random", random);
                object.put("name", name);
                object.put("singer", singer);
                object.put("album", album);
            }
            object.put("date", TimeUtils.nowText());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return act:detail
     */
    public static String buildDetailJson(String function, String sid){
        // Has the same fields as buildRcJson and differs only in the act value detail.
        try {
            JSONObject object = new JSONObject();
            object.put("act", "detail");
            object.put("function", function);
            object.put("sid", sid);
            object.put("date", TimeUtils.nowText());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *
     * @param function viewActor, viewVideo
     * @param actorName actor name
     * @param sid only added for viewVideo
     * @return act:actor
     */
    public static String buildActorJson(String function, String actorName, String sid){
        // function must be non-null. sid is put only for viewVideo, so for viewActor the key is
        // absent and the actor name alone names the target.
        try {
            JSONObject object = new JSONObject();
            object.put("act", "actor");
            object.put("function", function);
            if (function.equals("viewVideo")) {
                object.put("sid", sid);
            }
            object.put("actorName", actorName);
            object.put("date", TimeUtils.nowText());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return act:search
     */
    public static String buildSearchJson(String function){
        // Carries no target, only the search function and the date.
        JSONObject object = new JSONObject();
        try {
            object.put("act", "search");
            object.put("function", function);
            object.put("date", TimeUtils.nowText());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
