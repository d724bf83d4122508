/*
 * Builds paths under a "RemoteMedia" folder in external storage, asks the media scanner to index
 * saved files, and forms a device's screenshot and screen-record HTTP URLs. Both path methods
 * create the folder when it is missing, so a caller can write to the returned path with no
 * separate setup call.
 */
package com.zenrevo.remote2.base.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.midware.device.FileUtils;

import java.io.File;

public class MediaFileHelper {

	public static final String appDirName = "/RemoteMedia/";

	/**
	 * Returns the folder path with a trailing slash. mkdirs runs only when the folder is missing,
	 * and its result is not checked.
	 */
	public static String getAppDirectory() {
		String path = Environment.getExternalStorageDirectory().getPath() + appDirName;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	public static String createFilePath(String url) {
		int dot = url.lastIndexOf('.');
		String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
		// Hashing the URL together with the current millisecond sends repeated downloads of one
		// URL to different files.
		String filePath = FileUtils.md5(url + currentTimeString()) + ext;
		String dir =
				Environment.getExternalStorageDirectory().getPath() + appDirName;
		File file = new File(dir);
		if(!file.exists()){
			file.mkdirs();
		}
		return dir + filePath;
	}

	private static String currentTimeString() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static void scanMediaFile(String path) {
		// 通知系统相册
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(path));
		intent.setData(uri);
		RemoteApp.getApp().sendBroadcast(intent);
	}

	/**
	 * 根据设备获取截屏的url
	 * @return url
     */
	public static String getScreenshotUrl(ZenrevoDevice zenrevoDevice) {
		String ip = zenrevoDevice.getIp();
		Log.d("screenShot", "screenShot httpport:" + zenrevoDevice.getHttpport());
		int port = zenrevoDevice.getHttpport() == 0 ? 8899 : zenrevoDevice.getHttpport();
		String image_url = "http://" + ip +":"+port + "/screenshot";
		return image_url;
	}

	/**
	 * 根据设备获取录屏的url
	 * @return url
	 */
	public static String getScreenrecordUrl(ZenrevoDevice zenrevoDevice, long defaulttime) {
		String ip = zenrevoDevice.getIp();
		Log.d("screenShot", "screenShot httpport:" + zenrevoDevice.getHttpport());
		int port = zenrevoDevice.getHttpport() == 0 ? 8899 : zenrevoDevice.getHttpport();
		String video_url = "http://" + ip +":"+port +"/screenrecord?defaulttime="+defaulttime;
		return video_url;
	}
}
