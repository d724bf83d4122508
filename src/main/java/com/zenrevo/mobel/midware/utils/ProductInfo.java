/*
 * Reports product identity from Build fields. Every getter except the serial strips all spaces
 * from its field, so "Model X 2" becomes "ModelX2". Each maps the literal "<NULL>", in any letter
 * case, to an empty string.
 */
package com.zenrevo.mobel.midware.utils;

import android.os.Build;

public class ProductInfo {
	/**
	 * 获取产品型号Product Model
	 * 
	 * @return 产品型号
	 */
	public static String getProductModel() {
		String model=android.os.Build.MODEL.replace(" ", "");
		
		if (model == null || model.equalsIgnoreCase("<NULL>")) {
			model = "";
		}

		return model;

	}

	/**
	 * 获取产品SN
	 * 
	 * @return 产品sn
	 */
	public static String getProductSerial() {
		String serialNumber;
		// Build.SERIAL exists from API level 9; older levels report the fixed text "unknow".
		if (Build.VERSION.SDK_INT >= 9) {
			// Unlike the other getters, the serial keeps its spaces.
			serialNumber = Build.SERIAL;
			if (serialNumber == null
					|| serialNumber.equalsIgnoreCase("<NULL>")) {
				serialNumber = "";
			}
		} else {
			serialNumber = "unknow";
		}

		return serialNumber;
	}

	/**
	 * 获取产品软件版本
	 * 
	 * @return 产品软件版本
	 */
	public static String getProductVersion() {
		String version=android.os.Build.DISPLAY.replace(" ", "");
		if (version == null || version.equalsIgnoreCase("<NULL>")) {
			version = "";
		}
		return version;
	}

	/*
	 * 获取手机制造商
	 */
	public static String getProductManufacturer() {
		String manufacturer=android.os.Build.MANUFACTURER.replace(" ", "");
		if (manufacturer == null || manufacturer.equalsIgnoreCase("<NULL>")) {
			manufacturer = "";
		}

		return manufacturer;
	}

	// 获取手机品牌
	public static String getProductBrand() {
		String brand=android.os.Build.BRAND.replace(" ", "");
		if (brand == null || brand.equalsIgnoreCase("<NULL>")) {
			brand = "";
		}
		return brand;
	}

	// 获取手机硬件信息
	public static String getProductDevice() {
		String device=android.os.Build.DEVICE.replace(" ", "");
		if (device == null || device.equalsIgnoreCase("<NULL>")) {
			device = "";
		}
		return device;
	}
	
}
