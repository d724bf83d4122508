/*
 * A plain holder for one application entry, whose public fields callers read and write directly
 * without accessors.
 */
package com.zenrevo.mobel.midware.pojo.jsonparser.apptv;

/***
 *  应用列表类
 */
public class AppInfo {
	/**
	 * 版本名称
	 */
	public String versionName;
	/**
	 * 版本号
	 */
	public int versionCode;
	/**
	 * 包名
	 */
	public String packageName;
	/**
	 * app名称
	 */
	public String appName;
	
	public boolean isSysApp;

}
