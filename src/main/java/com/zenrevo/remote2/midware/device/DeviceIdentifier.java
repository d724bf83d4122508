/*
 * Derives a hexadecimal per-device ID and persists it both in SharedPreferences and in a file on
 * external storage. getDeviceId2 first accepts a cached preference value, then the ID file, and
 * otherwise MD5-hashes the telephony ID, system serial and Build fields. writeDeviceIdFile hashes
 * the same three inputs, so a newly created file and the preference hold the same value. A value
 * that fails the length or hex checks is discarded and replaced.
 */
package com.zenrevo.remote2.midware.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DeviceIdentifier {
	// MD5辅助函数
	private static byte[] digestMd5(byte[] bs) {
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
		algorithm.update(bs);
		return algorithm.digest();
	}

	// 將16进制的Hex转为字符窜
	private static String bytesToHex(byte[] bs) {
		// Each byte is masked to 0..255 and left-padded to two digits, e.g. 0x0A becomes "0a", so
		// a 16-byte MD5 digest always yields 32 lowercase characters.
		String output = "";
		for (int i = 0; i < bs.length; i++) {
			String tmpStr = Integer.toHexString(0xFF & bs[i]);
			if (tmpStr.length() == 1) {
				output = output + "0";
			}
			output = output + tmpStr;
		}
		return output;
	}

	private static String md5Hex(String str) {
		String output = "";
		// Null or empty input returns "" without hashing.
		if (TextUtils.isEmpty(str)) {
			return output;
		}

		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		algorithm.update(str.getBytes());
		output = bytesToHex(algorithm.digest());
		return output;
	}

	private static String getTelephonyDeviceId(Context activity) {
		Context appContext = getAppContext(activity);
		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		String TelephonyDeviceId = null;
		try {
			TelephonyDeviceId = tm.getDeviceId();
		} catch (Exception e) {
		}

		// The literal "unknown" is mapped to "0" so the zero check below discards it.
		if ("unknown".equalsIgnoreCase(TelephonyDeviceId)) {
			TelephonyDeviceId = "0";
		}
		boolean isInteger = false;
		// A 15-digit IMEI exceeds int range, so parseInt throws and isInteger stays false; only
		// numbers that parse to exactly zero are flagged. A null ID left by a failed getDeviceId
		// also throws here and is then caught by the empty check.
		try {
			isInteger = (Integer.parseInt(TelephonyDeviceId) == 0);
		} catch (Exception e) {
		}

		// 如果 Telephony ID 为空、为 0 或长度小于 11 就认为无效,直接返回""
		if (TextUtils.isEmpty(TelephonyDeviceId) || isInteger
				|| TelephonyDeviceId.length() < 11) {
			TelephonyDeviceId = "";
		}

		return TelephonyDeviceId;
	}

	private static String getSystemSerial() {
	    String SystemSerial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // Reads the ro.serialno system property through reflection with "unknown" as the
            // default, which is then normalised to empty.
            SystemSerial = (String) (c.getMethod("get", String.class, String.class)
                    .invoke(c, "ro.serialno", "unknown"));
        } catch (Exception e) {}
        if (TextUtils.isEmpty(SystemSerial)
                || "unknown".equalsIgnoreCase(SystemSerial)) {
            SystemSerial = "";
        }
        String mtk_sn = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method[] methods = c.getMethods();
            mtk_sn = (String) (methods[2].invoke(c, new Object[] { "ro.serialno", "Unknown" }));
        } catch (Exception ignored) {
        }
        // The second reading is dropped when it is empty, "unknown", or equal to the first, so the
        // same serial is never appended twice.
        if (TextUtils.isEmpty(mtk_sn) || "unknown".equalsIgnoreCase(mtk_sn) || mtk_sn.equalsIgnoreCase(SystemSerial)) {
            mtk_sn = "";
        }
        return SystemSerial + mtk_sn;
	}

	private static String getBuildFingerprint() {
		// Concatenates ten Build fields with no separators; the string is only used as MD5 input.
		return Build.BOARD + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY
				+ Build.HOST + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
				+ Build.TYPE + Build.USER;
	}

	private static boolean isHexString(String deviceId) {
		// The + quantifier means an empty string does not match.
		return Pattern.compile("^[0-9a-fA-F]+$").matcher(deviceId).matches();
	}

	private static Context getAppContext(Context context) {
		// A context without an application context is returned as given, and null stays null.
		if (context != null && context.getApplicationContext() != null) {
			context = context.getApplicationContext();
		}
		return context;
	}

	public static String getDeviceId2(Context activity) {
		Context appContext = getAppContext(activity);

		SharedPreferences profile = appContext.getSharedPreferences("sp_device", 0);
		String deviceId = "";
		if (profile != null && profile.contains("UNION_ZD_DEVICEID")) {
			deviceId = profile.getString("UNION_ZD_DEVICEID", "");
			// A cached value is kept only if it is longer than 30 hex characters; otherwise it is
			// removed and regenerated below.
			if (deviceId == null || deviceId.length() <= 30 || !isHexString(deviceId)) {
				profile.edit().remove("UNION_ZD_DEVICEID").commit();
			} else {
				return deviceId;
			}
		}

		deviceId = readInstallFileId(appContext);

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getTelephonyDeviceId(appContext) + getSystemSerial()
					+ getBuildFingerprint();
			deviceId = md5Hex("" + deviceId);
		}
		// Final guard: if the derived value is too short or not hex, an MD5 of a fixed prefix plus
		// the current time is used instead. This value differs on every call and is pinned by the
		// commit below.
		if (deviceId == null || deviceId.length() < 30 || !isHexString(deviceId)) {
			deviceId = md5Hex("examplevendor" + System.currentTimeMillis());
		}
		profile.edit().putString("UNION_ZD_DEVICEID", deviceId + "").commit();
		return deviceId;
	}

	private static String readInstallFileId(Context context) {
		String result = "";
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Android/INSTALL/INSTALLZ.ini");
			if (!file.exists()) {
				result = writeDeviceIdFile(file, context);
			} else {
				result = readFileAsString(file);
			}
			// 内容无效时删除文件
			if (TextUtils.isEmpty(result) || !isHexString(result)) {
				result = "";
				file.delete();
			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	private static String readFileAsString(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		// Sizes the buffer to the whole file and decodes it with the platform default charset.
		byte[] buffer = new byte[(int) raf.length()];
		raf.readFully(buffer);
		raf.close();
		return new String(buffer);
	}

	private static String writeDeviceIdFile(File file, Context context)
			throws IOException {
		File parentFile = file.getParentFile();
		if (parentFile == null || !parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream os = new FileOutputStream(file);
		// Hashes the same telephony, serial and Build inputs as the fallback in getDeviceId2. It
		// returns the hex it wrote, so the caller does not need to reread the file.
		String deviceId = getTelephonyDeviceId(getAppContext(context))
				+ getSystemSerial() + getBuildFingerprint();
		deviceId = md5Hex("" + deviceId);
		os.write(deviceId.getBytes());
		os.close();

		return deviceId;
	}
}
