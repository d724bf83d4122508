/*
 * Reads the IPv4 address of the current Wi-Fi connection from WifiManager and formats it as four
 * dotted decimal parts.
 */
package com.wb.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi address of this device. The app has the same lookup in its own packages; the SDK keeps
 * its copy so that it builds on its own.
 */
public class WifiHelper {

	/**
	 * Returns the address in dotted form, or "0.0.0.0" when Wi-Fi has none.
	 */
	public static String getWifiIp(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		// The int holds the address in little-endian order.
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "."
				+ ((ip >> 24) & 0xff);
	}
}
