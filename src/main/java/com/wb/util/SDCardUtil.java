/*
 * Persists a flat string map as key=value lines in a file under external storage, named by
 * AnalyticsConfig.getLogFileName(), through one static cache that reads and writes share.
 * readValue and readAll clear the cache and reload it from the file on every call. saveMap merges
 * its argument into the cache, deletes the file and rewrites it from the cache. So entries already
 * on disk survive a save only if the cache holds them, and a read before the first save keeps the
 * existing keys.
 */
package com.wb.util;

import android.os.Environment;
import android.util.Log;

import com.wb.AnalyticsConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDCardUtil {
	private static final String TAG = "SDCardUtil";

	/**
	 * Computed once when the class loads; file names are appended directly after the trailing
	 * slash.
	 */
	private static String rootPath = Environment.getExternalStorageDirectory()
			+ "/";

	private static String separator = "=";

	public static String getRootPath() {
		return SDCardUtil.rootPath;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean fileExists(String path, String name) {
		return new File(path + name).exists();
	}

	/**
	 * Null until a line is loaded or saveMap runs; after that it is cleared and refilled rather
	 * than replaced.
	 */
	private static Map<String, String> cache;

	public static String readValue(String key) {
		if (cache != null)
			cache.clear();
		loadFile();
		return cache == null ? null : cache.get(key);
	}

	public static Map<String, String> readAll() {
		if (cache != null)
			cache.clear();
		loadFile();
		// Returns the shared cache object itself, or null if it was never created, for example
		// when there is no card or no file on the first call.
		return cache;
	}

	private static void loadFile() {

		if (isSdCardMounted()) {
			String name = AnalyticsConfig.getInstance().getLogFileName();

			// A missing file leaves the cache cleared, or still null, so every lookup returns
			// null.
			if (!fileExists(rootPath, name)) {
				return;
			}

			File targetFile = new File(rootPath + name);

			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;

			try {
				fis = new FileInputStream(targetFile);
				isr = new InputStreamReader(fis);
				br = new BufferedReader(isr);

				String str;
				while ((str = br.readLine()) != null) {
					if (str != null) {
						if (cache == null)
							cache = new HashMap<String, String>();

						// Only lines with exactly two parts are kept: "a=b" is stored, "a=b=c" is
						// skipped, and "a=" is skipped because split drops the trailing empty
						// string. So values that contain "=" cannot round-trip.
						String[] temp = str.split(separator);

						if (temp != null && temp.length > 0
								&& temp.length == 2)
							cache.put(temp[0], temp[1]);
					}
				}
			} catch (FileNotFoundException e) {
				Log.i(TAG, "file not found");
			} catch (IOException e) {
				Log.i(TAG, "read file failed");
			} finally {

				try {
					if (br != null)
						br.close();
					if (isr != null)
						isr.close();
					if (fis != null)
						fis.close();
				} catch (IOException e) {
					Log.i(TAG, "io exception");
				}
			}
		}
	}

	/**
	 * 保存到sdcard 文件
	 * 
	 * @param map
	 */
	public static void saveMap(Map<String, String> map) {
		if (!isSdCardMounted()) {
			Log.i(TAG, "sdcard can not used");
		} else {
			Log.i(TAG, "sdcard can used");

			String name = AnalyticsConfig.getInstance().getLogFileName();

			File file = new File(rootPath + name);
			// Deleting first means the file ends up holding only what the cache contains after the
			// merge.
			if (file.exists())
				file.delete();

			if (cache == null)
				cache = new HashMap<String, String>();

			if (map != null && !map.isEmpty()) {

				Iterator<String> it = map.keySet().iterator();

				while (it.hasNext()) {
					String key = it.next();
					cache.put(key, map.get(key));
				}
			}

			writeMapToFile(cache);
		}
	}

	/**
	 * 写文件
	 * 
	 * @param map
	 */
	private static void writeMapToFile(Map<String, String> map) {
		if (isSdCardMounted()) {
			String name = AnalyticsConfig.getInstance().getLogFileName();

			File targetFile = new File(rootPath + name);

			FileOutputStream fos = null;
			OutputStreamWriter osw = null;
			BufferedWriter bw = null;

			try {
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}

				// The file is created before this check, so an empty map still leaves an empty
				// file behind.
				if (map == null || map.isEmpty())
					return;

				fos = new FileOutputStream(targetFile);
				osw = new OutputStreamWriter(fos);
				bw = new BufferedWriter(osw);

				Iterator<String> it = map.keySet().iterator();

				while (it.hasNext()) {
					String key = it.next();
					String val = map.get(key);

					// Each entry is written as key, "=" and value, in the HashMap's iteration
					// order, which is unspecified.
					bw.write(key + separator + val);
					bw.newLine();
				}

				bw.flush();
			} catch (IOException e) {
				Log.i(TAG, "file not found");
			} finally {
				try {
					if (bw != null)
						bw.close();
					if (osw != null)
						osw.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					Log.i(TAG, "io exception");
				}
			}
		}
	}
}
