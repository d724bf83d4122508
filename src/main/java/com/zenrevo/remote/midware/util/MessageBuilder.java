/*
 * Builds the JSON text messages the app sends, with one method per message kind. Each message is a
 * flat JSONObject whose "act" key names the kind and whose "date" key holds
 * TimeUtils.formatCurrentTime(). The object is serialised with toString. If a put throws
 * JSONException, the stack trace is printed and an empty string is returned, so callers must treat
 * "" as failure.
 */
package com.zenrevo.remote.midware.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {

	/**
	 * Login carries no function. It sends a fixed "android" system type plus the platform, system
	 * version and app version from DeviceVersionInfo.
	 */
	public static String buildLoginMessage(Context context) {
		String result = "";
        try {
            JSONObject para = new JSONObject();
            para.put("act", "login");
            para.put("systype", "android");
            para.put("plat", DeviceVersionInfo.getPlatform());
            para.put("sysver", DeviceVersionInfo.getSystemVersion());
            para.put("appver", DeviceVersionInfo.getAppVersion(context));
            para.put("date", TimeUtils.formatCurrentTime());
            result = para.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
		return result;
	}

    /**
     * The search text is sent under "function" and needs no session id.
     */
    public static String buildSearchMessage(String searchStr) {
        JSONObject para = new JSONObject();
        String result = "";
        try {
            para.put("act", "search");
            para.put("function", searchStr);
            para.put("date", TimeUtils.formatCurrentTime());
            result = para.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String buildRcMessage(String command, String sid) {
        String result = "";
        try {
            JSONObject para = new JSONObject();
            para.put("act", "rc");
            para.put("function", command);
            para.put("sid", sid);
            para.put("date", TimeUtils.formatCurrentTime());
            result = para.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The sid key is added only for the "viewVideo" command, while actorName is always sent. A
     * null command throws NullPointerException at the equals check, and the JSONException handler
     * does not catch it.
     */
    public static String buildActorMessage(String command, String actorName, String sid) {
        String result = "";
        try {
            JSONObject para = new JSONObject();
            para.put("act", "actor");
            para.put("function", command);
            if (command.equals("viewVideo")){
                para.put("sid", sid);
            }
            para.put("actorName", actorName);
            para.put("date", TimeUtils.formatCurrentTime());
            result = para.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The four track fields (random flag, name, singer, album) are included only for "playMusic";
     * other commands send just act, function and date. isRandom is written as a number, not a
     * boolean.
     */
    public static String buildCastMessage(String command, int isRandom, String infoName, String infoSinger, String isInfoAlbum) {
        String result = "";
        try {
            JSONObject para = new JSONObject();
            para.put("act", "cast");
            para.put("function", command);
            if (command.equals("playMusic")){
                para.put("random", isRandom);
                para.put("name", infoName);
                para.put("singer", infoSinger);
                para.put("album", isInfoAlbum);
            }
            para.put("date", TimeUtils.formatCurrentTime());
            result = para.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The second argument, though named sid, is sent under the "package" key.
     */
    public static String buildAppMessage(String command, String sid) {
        String result = "";
        try {
            JSONObject para = new JSONObject();
            para.put("act", "app");
            para.put("function", command);
            para.put("package", sid);
            para.put("date", TimeUtils.formatCurrentTime());
            result = para.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same shape as the rc message, differing only in the "detail" act value.
     */
    public static String buildDetailMessage(String command, String sid) {
        String result = "";
        try {
            JSONObject para = new JSONObject();
            para.put("act", "detail");
            para.put("function", command);
            para.put("sid", sid);
            para.put("date", TimeUtils.formatCurrentTime());
            result = para.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
