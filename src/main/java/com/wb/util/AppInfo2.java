/*
 * Static, process-wide holder for channel, device id, serial and MAC strings, set and read through
 * plain accessors; the MAC is handed out only while debug mode is on.
 */
package com.wb.util;

public class AppInfo2 {
	public static String channel = "";
	public static String deviceId = "";
	public static String serial;
	public static String mac = "";
	
	public static boolean debugMode = false;

	public static String getChannel() {
		return channel;
	}

	public static void setChannel(String c) {
		channel = c;
	}
	
	public static String getDeviceId() {
		return deviceId;
	}

	public static void setDeviceId(String d) {
		deviceId = d;
	}
	
	public static String getSerial() {
		return serial;
	}

	public static void setSerial(String s) {
		serial = s;
	}
	
	public static void setMac(String mac) {
		AppInfo2.mac = mac;
	}
	
	// for debug
	public static String getMacIfEnabled() {		
		// Returns "" instead of the stored MAC unless setDebugMode(true) was called.
		return debugMode ? mac : "";
	}
	
	public static void setDebugMode(boolean mode) {
		debugMode = mode;
	}
}
