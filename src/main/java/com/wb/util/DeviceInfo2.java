/*
 * Reads fields of android.os.Build, strips every space and turns the literal "<NULL>" (in any
 * case) into "", so a model of "Model X 1" comes back as "ModelX1".
 */
package com.wb.util;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class DeviceInfo2 {

	/**
	 * 返回设备名称
	 * 
	 * @returns String
	 */
	public static String getModel() {
		String p = Build.MODEL.replace(" ", "");
		return (p == null || p.equalsIgnoreCase("<NULL>")) ? "" : p;

	}

	public static String getSerial() {
		String p;
		// Build.SERIAL is read only from API level 9 on; older devices get the fixed string
		// "unknow" instead.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			p = Build.SERIAL;
			// Unlike the other getters, the serial keeps its spaces.
			p = (p == null || p.equalsIgnoreCase("<NULL>")) ? "" : p;
		}
		else {
			p = "unknow";
		}

		return p;
	}

	/**
	 * 返回显示名称
	 * 
	 * @returns String
	 */
	public static String getDisplay() {
		String p = Build.DISPLAY.replace(" ", "");
		return (p == null || p.equalsIgnoreCase("<NULL>")) ? "" : p;

	}

	/**
	 * 获取制造商
	 * 
	 * @returns String
	 */
	public static String getManufacturer() {
		String p = Build.MANUFACTURER.replace(" ", "");
		return (p == null || p.equalsIgnoreCase("<NULL>")) ? "" : p;

	}

	/**
	 * 获取品牌
	 * 
	 * @returns String
	 */
	public static String getBrand() {
		String p = Build.BRAND.replace(" ", "");
		return (p == null || p.equalsIgnoreCase("<NULL>")) ? "" : p;

	}

	/**
	 * 获取设备号
	 * 
	 * @returns String
	 */
	public static String getDevice() {
		String p = Build.DEVICE.replace(" ", "");
		return (p == null || p.equalsIgnoreCase("<NULL>")) ? "" : p;

	}

}
