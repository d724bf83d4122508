package com.zenrevo.remote.midware.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenrevo.common.RemoteApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {

	/**
	 * When set, getWifiMacAddress uses this context in preference to the one passed in.
	 */
	private static Context appContext;

	private static ConnectivityManager connectivityManager;

	/**
	 * Filled only by the Wi-Fi fallback in getMacAddress3; the eth0 path reads the file on each
	 * call.
	 */
	private static String cachedMacAddress = "";

	public static void setContext(Context c) {
		appContext = c;
	}


	/**
	 * Prefers the eth0 address. The file text is uppercased, cut to its first 17 characters (a
	 * colon-separated MAC) and stripped of colons, leaving 12 hex digits. Only an IOException,
	 * such as a missing eth0 file, switches to the Wi-Fi MAC.
	 */
	public static String getMacAddress3(Context context) {
		String macAddr = "";
		if (NetworkUtil.cachedMacAddress != ""){
			macAddr = cachedMacAddress;
		} else {
			try {
				macAddr = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17).replace(":", "");
			} catch (IOException ex) {
				macAddr = NetworkUtil.getWifiMacAddress(context);
				NetworkUtil.cachedMacAddress = macAddr;
			}
		}
		return macAddr;
	}

	/**
	 * Runs cat on the wlan0 address file and keeps the first output line, trimmed. If that yields
	 * nothing or throws, it falls back to the uppercased eth0 address, which here keeps its
	 * colons, unlike the other MAC getters.
	 */
	public static String getWlanMacAddress(Context context) {
		String result = "";
		try {
			String Mac = "";
			String Command = "cat /sys/class/net/wlan0/address ";
			Process pp = Runtime.getRuntime().exec(Command);
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != Mac; ) {
				Mac = input.readLine();
				if (null == Mac) {
					break;
				}
				result = Mac.trim();// 去空格
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null || "".equals(result)) {
			try {
				result = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static String getEthernetMacAddress(){
		String macAddr="";
		try {
			macAddr = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17).replace(":", "");
		} catch (IOException ex) {

		}
		return macAddr;
	}

	/**
	 * Reads the whole file through a 1024-character buffer and returns its text, including any
	 * trailing newline; callers trim it by taking a fixed-length prefix.
	 */
	public static String readFileToString(String filename) throws IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
		}
		reader.close();
		return fileData.toString();
	}

	public static String getLocalIpAddress() {
        String result = "0.0.0.0";

        try {
            Enumeration<NetworkInterface> enumerationNetworkInterface = NetworkInterface.getNetworkInterfaces();
            boolean flag = enumerationNetworkInterface.hasMoreElements();
            do {
                label1:
                {
                    if (flag) {
                        NetworkInterface networkInterface = enumerationNetworkInterface.nextElement();
                        Enumeration<InetAddress> enumerationInetAddress = networkInterface.getInetAddresses();
                        do {
                            if (!enumerationInetAddress.hasMoreElements()) {
                                // This interface's addresses are used up, so leave the labelled
                                // block, re-check for more interfaces and move to the next one.
                                break label1;
                            }
                            InetAddress inetAddress = enumerationInetAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                result = inetAddress.getHostAddress().toString();
                                return result;
                            }
                        } while (true);
                    }
                    // Reached only when no interfaces remain.
                    return result;
                }
                flag = enumerationNetworkInterface.hasMoreElements();
            } while (true);
        } catch (SocketException e) {
            e.printStackTrace();

            return result;
        }
    }

	/**
	 * A missing WifiManager or connection info causes an exception, which is caught and gives an
	 * empty string. The listed all-zero forms also map to "", and any other value has its colons
	 * removed.
	 */
	public static String getWifiMacAddress(Context context) {
		String macAddr = null;
		try {
			WifiManager wifi = null;
			if (appContext == null)
				wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			else
				wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
			macAddr = info.getMacAddress();
			if (macAddr == null) {
				macAddr = "";
			}
		} catch (Exception ex) {
			macAddr = "";
		}

		if (macAddr.equals("00:00:00:00:00:00") || macAddr.equals("0:0:0:0") || macAddr.equals("00.00.00.00.00.00")
				|| macAddr.equals("0.0.0.0") || macAddr.equals("000000000000")) {
			macAddr = "";
		} else {
			macAddr = macAddr.replace(":", "");
		}

		return macAddr;
	}

	public static String getCurrentIpAddress() {
		return getNetworkIpAddress(RemoteApp.getApp());
	}

	public static boolean isWifiEnabled2(Context _context) {
		WifiManager wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static String getNetworkIpAddress(Context context) {
		String result = "";
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		
		if (info == null) {
			result = "0.0.0.0";
		} else {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_ETHERNET) {
				result = getLocalIpAddress();
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				result = getWifiIpAddress(context);
			} else {
				result = "0.0.0.0";
			}
		}
		return result;
	}

	/**
	 * Has a side effect: if neither Wi-Fi nor the access point is on, it asks WifiManager to turn
	 * Wi-Fi on before reading. With the access point on, the hotspot lookup replaces the
	 * connection info.
	 */
	public static String getWifiIpAddress(Context context) {
		String ipAddr = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean isApEnabled = isWifiApEnabled(context);
		if (!wifiManager.isWifiEnabled() && ! isApEnabled) {
			wifiManager.setWifiEnabled(true);
		}
		if (isApEnabled) {
			ipAddr = NetworkUtil.getHotspotIpAddress(context);
		} else {
			WifiInfo info = wifiManager.getConnectionInfo();
			int ipAddress = info.getIpAddress();
			ipAddr = NetworkUtil.intToIp(ipAddress);
		}
		return ipAddr;
	}

	/**
	 * Returns the first non-loopback 4-byte address on any interface whose name contains "wlan".
	 * If none is found or enumeration throws, a fixed default address is returned.
	 */
	public static String getHotspotIpAddress(Context context) {
		String ipAddr;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				if (intf.getName().contains("wlan")) {
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && (inetAddress.getAddress().length == 4)) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ipAddr = "192.168.43.1";
		return ipAddr;
	}

	public static final int AP_STATE_ENABLING = 12;
	public static final int AP_STATE_ENABLED = 13;
	/**
	 * Calls getWifiApState by reflection, and any failure, such as the method being absent, gives
	 * false. Both the enabling and the enabled state count as on.
	 */
	public static boolean isWifiApEnabled(Context context) {
		boolean isApEnabled = false;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			Method method = wifiManager.getClass().getMethod("getWifiApState"); 
            int tmp = ((Integer)method.invoke(wifiManager));
            isApEnabled = (AP_STATE_ENABLING == tmp || AP_STATE_ENABLED == tmp);
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		return isApEnabled;
	}

	private static String intToIp(int addr) {
		return ((addr & 0xFF) + "." + ((addr >> 8) & 0xFF) + "."
				+ ((addr >> 16) & 0xFF) + "." + (addr >> 24 & 0xFF));
	}

	/**
	 * Runs getprop for net.dns1 and net.dns2 and joins each command's output lines into slots 0
	 * and 1; a property with no output stays "". Returns null if starting a process throws
	 * IOException.
	 */
	public static String[] getDnsServers() {
		try {
			String[] dnsServers = { "", "" };

			for (int i = 1; i <= 2; i++) {
				java.lang.Process ntpProcess = Runtime.getRuntime().exec(
						"getprop net.dns" + i);
				InputStream ntpProcessInputStream = ntpProcess
						.getInputStream();
				InputStreamReader reader = new InputStreamReader(
						ntpProcessInputStream);
				BufferedReader in = new BufferedReader(reader);

				String output;
				while ((output = in.readLine()) != null) {
					dnsServers[i - 1] = dnsServers[i - 1] + output;
				}
				ntpProcess.destroy();
			}

			return dnsServers;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Scans ip route output for the first line starting with "default" and returns its third
	 * space-separated token, the value after "via" in a line like default via X dev Y. Returns
	 * null when no such line exists or any exception occurs, including a line with fewer than
	 * three tokens.
	 */
	public static String getGatewayAddress() {
		java.lang.Process ntpProcess = null;
		try {
			ntpProcess = Runtime.getRuntime().exec("ip route");
			InputStream ntpProcessInputStream = ntpProcess.getInputStream();
			InputStreamReader reader = new InputStreamReader(
					ntpProcessInputStream);
			BufferedReader in = new BufferedReader(reader);

			String output;
			while ((output = in.readLine()) != null) {
				if (output.startsWith("default")) { // Get default route
					String[] defaultRouteArr = output.split(" ");

					return defaultRouteArr[2]; // Get gateway address
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
