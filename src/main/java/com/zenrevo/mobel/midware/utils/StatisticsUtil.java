/*
 * Builds JSON strings for login, remote-control, app, cast, detail and actor events. Callers pass
 * a function name plus an id or item details and get back a compact string, with the date taken at
 * the moment of the call, so each string records when it was built. Some methods add fields only
 * for one specific function value.
 */
package com.zenrevo.mobel.midware.utils;

import com.zenrevo.remote.midware.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds one JSON event string holding an "act" type and a "date" from TimeUtils; a
 * JSONException yields an empty string.
 */
public class StatisticsUtil {
	
	/**
	 * The result holds only the act and the date.
	 */
	public static String stactisticsLogin(String function){
		JSONObject jsonObject = new JSONObject();
		String jsonstr="";
		try {
			jsonObject.put("act", "login");
			jsonObject.put("date",TimeUtils.formatCurrentTime());
			jsonstr = jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
		
	}
	/**
	 * If sid or function is null, that key is left out, because JSONObject.put with a null value
	 * removes the key.
	 */
	public static String statisticsRc(String function,String sid){
		JSONObject jsonObject = new JSONObject();
		String jsonstr="";
		try {
			jsonObject.put("act", "rc");
			jsonObject.put("function",function);
			jsonObject.put("sid",sid);
			jsonObject.put("date",TimeUtils.formatCurrentTime());
			jsonstr = jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
		
	}
	public static String statisticsApp(String function,String packageName){
		JSONObject jsonObject = new JSONObject();
		String jsonstr="";
		try {
			// Uses the same act "rc" as statisticsRc; the two are told apart by carrying "package"
			// instead of "sid".
			jsonObject.put("act", "rc");
			jsonObject.put("function",function);
			jsonObject.put("package",packageName);
			jsonObject.put("date",TimeUtils.formatCurrentTime());
			jsonstr = jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
		
	}
	public static String statisticsCast(String function,int random,String name,String singer,String album){
		JSONObject jsonObject = new JSONObject();
		String jsonstr="";
		try {
			jsonObject.put("act", "cast");
			jsonObject.put("function",function);
			// Track fields are added only for the "playMusic" function; any other function gives
			// just act, function and date.
			if(function.equals("playMusic")){
				jsonObject.put("random",random);
				jsonObject.put("name",name);
				jsonObject.put("album",album);				
			}
			jsonObject.put("date",TimeUtils.formatCurrentTime());
			
			jsonstr = jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
		
	}
	public static String statisticsDetail(String function,String sid){
		JSONObject jsonObject = new JSONObject();
		String jsonstr="";
		try {
			// Has the same shape as statisticsRc except for act "detail".
			jsonObject.put("act", "detail");
			jsonObject.put("function",function);
			jsonObject.put("sid",sid);
			jsonObject.put("date",TimeUtils.formatCurrentTime());
			jsonstr = jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	public static String statisticsActor(String function,String actorName,String sid){
		JSONObject jsonObject = new JSONObject();
		String jsonstr="";
		try {
			jsonObject.put("act", "actor");
			jsonObject.put("function",function);
			// The sid is included only for "viewVideo", while actorName is always written.
			if(function.equals("viewVideo")){
				jsonObject.put("sid",sid);
			}
			jsonObject.put("actorName",actorName);			
			jsonObject.put("date",TimeUtils.formatCurrentTime());
			jsonstr = jsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
}
