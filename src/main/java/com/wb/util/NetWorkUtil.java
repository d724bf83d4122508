/*
 * Static network queries for Android: a MAC address from eth0's sysfs file with a Wi-Fi fallback,
 * the active IP chosen by connection type, DNS servers and the gateway from shell commands, and
 * package and connectivity checks. isNetworkAvailable, isPackageInstalled, openWirelessSettings
 * and getIpAddress read the static context set by setContext, so it must be set before them.
 * getGatewayIp chains three gateway sources in a fixed order, and getMacAddress2 keeps a Wi-Fi MAC
 * in a static cache.
 */
package com.wb.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络信息相关类
 */
public class NetWorkUtil {
	private static final String TAG = "Mid-NetWorkUtil";

	/**
	 * Null until setContext is called; getWifiMacAddress prefers it over its own argument.
	 */
	private static Context appContext;

	/**
	 * Filled only when eth0 cannot be read and the Wi-Fi MAC is used instead.
	 */
	private static String cachedMac = "";

	public static void setContext(Context c) {
		NetWorkUtil.appContext = c;
	}

	/**
	 * 获取不带冒号的Mac地址
	 * 
	 * @param context
	 * @return String
	 */
	public static String getMacWithoutColons(Context context) {
		// For example "00:11:22:AA:BB:CC" becomes "001122AABBCC".
		return getMacAddress2(context).replace(":", "");
	}

	/**
	 * 获取Mac地址，优先读取eth0，失败时使用WiFi的Mac地址并缓存
	 * 
	 * @param context
	 * @return String
	 */
	public static String getMacAddress2(Context context) {
		if (cachedMac != "")
			return cachedMac;

		String macAddress = "";
		try {
			// The sysfs file holds the MAC followed by a newline; upper-casing and keeping the
			// first 17 characters leaves exactly "XX:XX:XX:XX:XX:XX". A value read from eth0 is
			// re-read on every call and never cached.
			macAddress = readFile("/sys/class/net/eth0/address").toUpperCase()
					.substring(0, 17);
		} catch (IOException e) {
			// Any IOException, such as there being no eth0 device, switches to the Wi-Fi MAC,
			// which is then stored in cachedMac.
			macAddress = NetWorkUtil.getWifiMacAddress(context);
			cachedMac = macAddress;
		}
		return macAddress;
	}

	public static String getEth0MacCompact() {
		String macAddress = "";
		try {
			// Same eth0 read as getMacAddress2 but with no fallback and no caching; colons are
			// removed, and "" is returned on IOException.
			macAddress = readFile("/sys/class/net/eth0/address").toUpperCase()
					.substring(0, 17).replace(":", "");
		} catch (IOException e) {
		}
		return macAddress;
	}

	public static String readFile(String file) throws IOException {

		// Reads the whole file in 1024-character chunks and returns it verbatim, including any
		// trailing newline; IOException goes to the caller.
		StringBuffer fileData = new StringBuffer(1000);

		BufferedReader reader = new BufferedReader(new FileReader(file));

		char[] buf = new char[1024];

		int numRead = 0;

		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);

			fileData.append(readData);
		}

		reader.close();

		return fileData.toString();
	}

	/**
	 * 打开无线设置
	 */
	public static void openWirelessSettings() {
		// Opens the settings screen only if the system settings package is found; otherwise it
		// does nothing.
		if (isPackageInstalled("com.android.settings")) {

			Intent intent = new Intent(
					"android.settings.WIRELESS_SETTINGS");
			// The new-task flag is needed when starting an activity from a context that is not an
			// activity, such as the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			appContext.startActivity(intent);
		}
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Having no active network and having one that is not available both give false.
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * 如果具有包名, 判断包是否安装.
	 * 
	 * @return T: 是 F：否
	 */
	public static boolean isPackageInstalled(String packageName) {
		boolean isInstalled = false;
		// null or "" returns false without any query; GET_UNINSTALLED_PACKAGES also accepts apps
		// that were removed but kept their data.
		if (packageName != null && !"".equals(packageName)) {
			try {
				appContext.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				isInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				isInstalled = false;
			}
		}
		return isInstalled;
	}

	/**
	 * 获取第一个非回环的IPv4地址
	 * 
	 * @return 未找到或出错时返回"0.0.0.0".
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return "0.0.0.0";
	}

	public static String getWifiMacAddress(Context context) {

		String macAddress = null;

		try {
			WifiManager wifiMan = null;
			// The passed context is used only while the static context is still null.
			if (appContext == null)
				wifiMan = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
			else
				wifiMan = (WifiManager) appContext
						.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan == null ? null : wifiMan
					.getConnectionInfo();
			if (wifiInf == null) {
				macAddress = "";
			} else {
				macAddress = wifiInf.getMacAddress();
				if (macAddress == null) {
					macAddress = "";
				}
			}

		} catch (Exception e) {
			macAddress = "";
		}

		// if the network card does not exist on local device
		if (macAddress.equals("00:00:00:00:00:00")
				|| macAddress.equals("0:0:0:0")
				|| macAddress.equals("00.00.00.00.00.00")
				|| macAddress.equals("0.0.0.0")
				|| macAddress.equals("000000000000")) {
			macAddress = "";
		}

		return macAddress;
	}

	/**
	 * 获取不带冒号的WiFi Mac地址
	 * 
	 * @param context
	 * @return String
	 */
	public static String getWifiMacWithoutColons(Context context) {
		// Wi-Fi MAC only, with no eth0 attempt and no caching, and with colons removed.
		return getWifiMacAddress(context).replace(":", "");
	}

	/**
	 * 获取ip Address, 包括WiFi和以太网
	 * 
	 * @return
	 */
	public static String getIpAddress() {
		// Needs setContext to have been called, since it passes the static context.
		return getActiveIp(appContext);
	}

	private static ConnectivityManager connectivityManager;

	public static String getActiveIp(Context context) {
		// The manager is kept in a static field that is replaced on each call.
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String ip = "0.0.0.0";

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			Log.e(TAG, "info is null");
			return ip;
		}
		int type = info.getType();
		Log.d(TAG, "net type is " + type);
		switch (type) {
		case ConnectivityManager.TYPE_ETHERNET:
			ip = NetWorkUtil.getLocalIpAddress();
			break;
		case ConnectivityManager.TYPE_WIFI:
			ip = WifiHelper.getWifiIp(context);
			// wifi方法有时候会取不到ip，改用通用方法
			if (TextUtils.isEmpty(ip) || "0.0.0.0".equals(ip)) {
				ip = NetWorkUtil.getLocalIpAddress();
				Log.i(TAG, "get wifi net false , use get Local ip");
			}
			break;

		default:
			Log.d(TAG, "UnKnow net type " + type);
			ip = "0.0.0.0";
			break;
		}
		return ip;
	}

	/**
	 * 获取到DNS IP 函数中并没有进行解析 赋值
	 * 
	 * @return
	 */
	public static String[] getDnsServers() {
		Process process = null;
		// Slot 0 collects the output of net.dns1 and slot 1 that of net.dns2; a property with no
		// output leaves "" in its slot, and an IOException returns null instead of the array.
		String[] lines = new String[] { "", "" };
		try {
			for (int i = 1; i <= 2; i++) {
				process = Runtime.getRuntime().exec("getprop net.dns" + i);
				InputStream inputstream = process.getInputStream();
				InputStreamReader inputstreamreader = new InputStreamReader(
						inputstream);
				BufferedReader bufferedreader = new BufferedReader(
						inputstreamreader);
				String line = "";
				while ((line = bufferedreader.readLine()) != null) {
					// Output lines are joined with no separator between them.
					lines[i - 1] += line;
				}
				process.destroy();
			}
		} catch (IOException e) {
			e.printStackTrace();
			lines = null;
		}
		return lines;
	}

	/**
	 * 获得网关 依次从路由表、WiFi DHCP信息、系统属性中获取
	 * 
	 * @return 网关
	 */
	public static String getGatewayIp(Context context) {
		// Sources are tried in order: the routing table, then Wi-Fi DHCP, then the eth0 system
		// property. The route result counts as non-empty even when it is an interface name, so in
		// that case the later sources are skipped.
		String gatewayIp = getDefaultGatewayFromRoute();
		if (TextUtils.isEmpty(gatewayIp)) {
			gatewayIp = getWifiGateway(context);
		}
		if (TextUtils.isEmpty(gatewayIp) || "0.0.0.0".equals(gatewayIp)) {
			String eth0Gateway = getEth0Gateway();
			if (!TextUtils.isEmpty(eth0Gateway)) {
				gatewayIp = eth0Gateway;
			}
		}
		if ("eth0".equals(gatewayIp) || "wlan0".equals(gatewayIp)) {
			gatewayIp = "0.0.0.0";
		}
		return gatewayIp;
	}

	private static String getDefaultGatewayFromRoute() {
		BufferedReader input = null;
		InputStream inputStream = null;
		InputStreamReader inputstreamreader = null;
		String defaultgateway = null;
		try {
			Process proc = Runtime.getRuntime().exec("ip route");
			inputStream = proc.getInputStream();
			inputstreamreader = new InputStreamReader(inputStream);
			input = new BufferedReader(inputstreamreader);
			String readStr;
			while ((readStr = input.readLine()) != null) {
				if (readStr.startsWith("default")) {
					String ary[] = readStr.split(" ");
					defaultgateway = ary[2];
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return defaultgateway;
	}

	private static String getEth0Gateway() {
		Log.d(TAG, "getEth0Gate");
		Process process = null;
		String gateway = "";
		try {
			// Dumps all system properties and keeps the value from the last line that contains
			// both "gateway" and "eth"; the result is "" if no line matches.
			process = Runtime.getRuntime().exec("getprop ");
			InputStream inputstream = process.getInputStream();
			InputStreamReader inputstreamreader = new InputStreamReader(
					inputstream);
			BufferedReader bufferedreader = new BufferedReader(
					inputstreamreader);
			String line = "";
			while ((line = bufferedreader.readLine()) != null) {
				if (line.contains("gateway") && line.contains("eth")) {
					Log.d(TAG, line);
					gateway = line.split(":")[1].trim().replace("[", "")
							.replace("]", "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return gateway;
		}
		return gateway;
	}

	private static String getWlanGateway() {
		Log.d(TAG, "getEth0Gate");
		Process process = null;
		String gateway = "";
		try {
			process = Runtime.getRuntime().exec("getprop ");
			InputStream inputstream = process.getInputStream();
			InputStreamReader inputstreamreader = new InputStreamReader(
					inputstream);
			BufferedReader bufferedreader = new BufferedReader(
					inputstreamreader);
			String line = "";
			while ((line = bufferedreader.readLine()) != null) {
				// Same scan as getEth0Gateway, but it matches lines that contain "wlan" instead of
				// "eth".
				if (line.contains("gateway") && line.contains("wlan")) {
					Log.d(TAG, line);
					gateway = line.split(":")[1].trim().replace("[", "")
							.replace("]", "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return gateway;
		}
		return gateway;
	}

	private static String getWifiGateway(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return "";
		}
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		return formatIpv4(dhcpInfo.gateway);
	}

	private static String formatIpv4(long ipv4) {
		String ip_add = "";
		int[] ints = new int[4];
		ints[0] = (int) ((ipv4 >> 24) & 0xFF);
		ints[1] = (int) ((ipv4 >> 16) & 0xFF);
		ints[2] = (int) ((ipv4 >> 8) & 0xFF);
		ints[3] = (int) (ipv4 & 0xFF);
		ip_add = Integer.toString(ints[3]) + "." + Integer.toString(ints[2])
				+ "." + Integer.toString(ints[1]) + "."
				+ Integer.toString(ints[0]);
		return ip_add;
	}
}
