/*
 * Holds the over-the-air update state in static fields, so the whole process shares one copy and
 * any setter is seen by every later getter. Code that learns about an update stores the server
 * version, download path, hash, description and flags here, and other code reads them back.
 * Nothing is persisted, so the values reset to their initializers when the process restarts.
 */
package com.zenrevo.mobel.midware.ota;

public class OtaInfo {
	
	/**
	 * The string fields start as empty strings rather than null, so getters return "" until a
	 * setter runs, unless a caller stores null.
	 */
	private static String apkVersion_client = "";
	
	private static String apkSeries = "";
//	0	产品型号

	private static String apkVersion_server = "";
	
	private static String apkPath = "";
	
	/**
	 * Held as a plain int, so any value other than the two listed ones is stored as given.
	 */
	private static int isUpdate = 0;
//	0	是否需要升级, 0: 不需要升级,　1: 要升级

	private static int updateType = 0;
//	0	升级类型, 0: 不强制升级, 1：强制升级
	
	private static String apkNewContent = "";
	
	private static String fileHash = "";
	
	/**
	 * Returned unchanged until setMacaddress is called; it is the all-zero form of a
	 * colon-separated address.
	 */
	private static String macaddress = "00:00:00:00:00:00";

	public static String getApkVersion_client() {
		return apkVersion_client;
	}

	public static void setApkVersion_client(String apk_client) {
		apkVersion_client = apk_client;
	}

	public static String getApkSeries() {
		return apkSeries;
	}

	public static void setApkSeries(String series) {
		apkSeries = series;
	}

	public static String getApkVersion_server() {
		return apkVersion_server;
	}

	public static void setApkVersion_server(String apk_server) {
		apkVersion_server = apk_server;
	}

	public static int getIsUpdate() {
		return isUpdate;
	}

	public static void setIsUpdate(int isupdate) {
		isUpdate = isupdate;
	}

	public static int getUpdateType() {
		return updateType;
	}

	public static void setUpdateType(int updatetype) {
		updateType = updatetype;
	}

	public static String getFileHash() {
		return fileHash;
	}

	public static void setFileHash(String hash) {
		fileHash = hash;
	}

	public static String getApkNewContent() {
		return apkNewContent;
	}

	public static void setApkNewContent(String apknewContent) {
		apkNewContent = apknewContent;
	}

	public static String getApkPath() {
		return apkPath;
	}

	public static void setApkPath(String apkpath) {
		apkPath = apkpath;
	}

	public static String getMacaddress() {
		return macaddress;
	}

	/**
	 * The parameter has the same name as the field, so the assignment names the class to reach the
	 * static field.
	 */
	public static void setMacaddress(String macaddress) {
		OtaInfo.macaddress = macaddress;
	}
	
}
