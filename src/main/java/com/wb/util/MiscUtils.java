/*
 * Small static helpers: an emptiness test, the current time in milliseconds as text, a flat string
 * map turned into a JSON object string, and a lookup of the current process's name through
 * ActivityManager.
 */
package com.wb.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class MiscUtils {
	private static final String TAG = "Utils";

	public static boolean isEmpty(String s) {
        // Only null and "" count as empty; a string of spaces does not.
        return s == null || "".equals(s);
    }

	public static String getTimestamp()
	{
		// Wall-clock milliseconds since the epoch, written as decimal digits.
		return new StringBuilder().append(System.currentTimeMillis()).toString();
	}
	
	public static String mapToJson(Map<String, String> map) {
        JSONObject json = new JSONObject();

        // A null or empty map yields "{}"; if a put throws, the entries added before it are still
        // returned.
        if (map != null && map.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
            	Log.i(TAG, e == null ? "exception is null" : e.toString());
            }
        }

        return json.toString();
    }
	
	public static String getCurrentProcessName(Context context) { 
        int pid = android.os.Process.myPid(); 
        String processName = ""; 
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
        // Matches this process's pid against the running app processes; returns "" when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) { 
            if (process.pid == pid) { 
                processName = process.processName; 
                return processName; 
            } 
        } 
        return processName; 
    } 
}
