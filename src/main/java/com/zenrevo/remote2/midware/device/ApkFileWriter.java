/*
 * Streams an OkHttp response body into a file at the given path in 1 KB chunks. It returns true
 * only when the whole stream was copied. When external storage is not mounted it writes nothing
 * and returns false.
 */
package com.zenrevo.remote2.midware.device;

import android.os.Environment;
import android.util.Log;

import com.zenrevo.remote2.midware.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class ApkFileWriter {
	private static final String TAG = ApkFileWriter.class.getSimpleName();

	private ApkFileWriter() {
		// nothing
	}

	public static boolean writeBodyToFile(ResponseBody body, String apkFilePath) {
		boolean flag = false;
		InputStream is = null;
		FileOutputStream fos = null;
		Log.d(TAG, "apkFilePath:" + apkFilePath);
		// Returns false without reading the body when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// mkdir creates only the final directory level and its result is not checked, so a
			// failure surfaces later as an IOException when the output stream is opened, and the
			// method then returns false.
			File file = new File(ServerConfig.getAppDirectory());
			if (!file.exists()) {
				file.mkdir();
			}
			try {
				File apkFile = new File(apkFilePath);
				try {
					byte[] fileReader = new byte[1024];
					long fileSize = body.contentLength();
					long fileSizeDownloaded = 0;
					is = body.byteStream();
					fos = new FileOutputStream(apkFile);
					while (true) {
						int read = is.read(fileReader);
						if (read == -1) {
							break;
						}
						fos.write(fileReader, 0, read);
						fileSizeDownloaded += read;
					}
					fos.close();
					flag = true;
				} catch (IOException e) {
					flag = false;
				} finally {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				}
			} catch (IOException e) {
				flag = false;
			}
		}
		return flag;
	}

}
