/*
 * Gathers network facts for the device. It reads MAC addresses from the eth0 sysfs file or the
 * Wi-Fi service, and picks IP addresses by the active connection type. DNS servers and the default
 * gateway come from shell commands, and it also offers an online check and a jump to wireless
 * settings. Static state is shared across calls: init stores the Context that isOnLineNet,
 * checkAppExist, setNetWork and the no-argument getIpAdd depend on, so init must run before those,
 * and getMacAddress keeps a MAC in a static field.
 */
package com.zenrevo.mobel.midware.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.zenrevo.remote.midware.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * network Utills<BR>
 * <p>
 * The class get the network state .
 */
public class NetWorkUtil {

	/**
	 * Set by init; the methods that use it directly need init to have run first.
	 */
	private static Context mContext;
	private static ConnectivityManager connectivityManager; // 保存系统网络类
	/**
	 * Read by getMacAddress; it is written only when the eth0 read fails and the Wi-Fi fallback
	 * runs.
	 */
	private static String mMacAddresss = "";
	
	/**
	 * network init
	 */
	public static void init(Context context) {
		mContext = context;
	}
	/**
	 * get the mac address from eth0, falling back to the (cached) wifi mac
	 */
	public static String getMacAddress(Context context) {
        if(mMacAddresss != ""){
            return mMacAddresss;
        }
		
		String macAddress;
		try{
			// The sysfs file holds a colon-separated MAC followed by a newline. Keeping the first
			// 17 characters drops the newline and removing colons leaves 12 hex digits, so
			// "ab:cd:ef:01:23:45" becomes "ABCDEF012345".
			macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17).replace(":", "");
		}catch (IOException e) {
			// An IOException while reading eth0 falls back to the Wi-Fi MAC, which is also stored
			// for later calls.
			macAddress =getWifiMac(context);
			mMacAddresss = macAddress;
		}
		return macAddress;
	}
	/**
	 * Uses the same eth0 parsing as getMacAddress but has no fallback and no caching; a read
	 * failure gives an empty string.
	 */
	public static String getNetWorkMacAddress(){
        String macAddress="";
        try{
            macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17).replace(":", "");
        }catch (IOException e) {
            macAddress = "";
        }
        return macAddress;
	}
	public static String loadFileAsString(String filePath) throws IOException {
	    // Reads the whole file in 1024-character chunks until read returns -1 at end of stream.
	    StringBuffer fileData = new StringBuffer(1000);
	    BufferedReader reader = new BufferedReader(
	            new FileReader(filePath));
	    char[] buf = new char[1024];
	    int numRead=0;
	    while((numRead=reader.read(buf)) != -1){
	        String readData = String.valueOf(buf, 0, numRead);
	        fileData.append(readData);
	    }
	    reader.close();
	    return fileData.toString();
	}
	/**
	 * skip the system setting activity
	 */
	public static void setNetWork() {
		// Opens the wireless settings screen only when the system settings package is installed,
		// using the Context from init.
		if (checkAppExist("com.android.settings")) {
			mContext.startActivity(new Intent(
					Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	/**
	 *get the return of the net state
	 */
	public static boolean isOnLineNet() {
		ConnectivityManager conManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// A null active network means no connection, so the result is false.
		return networkInfo != null && networkInfo.isAvailable();
	}

	/**
	 * check whether the given package is installed
	 */
	public static boolean checkAppExist(String packageName) {
		// Null or empty names are rejected before PackageManager is asked.
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			mContext.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			// Reaching this line means the lookup found the package; a NameNotFoundException means
			// it did not.
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// get the first non-loopback IPv4 address of any interface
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
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return "0.0.0.0";
	}


    public static String getWifiMac(Context context) {
        String wifiMac = "";

        try {
            WifiManager manager;
            // Prefers the Context from init and uses the argument only when init has not run.
            if (mContext == null) {
                manager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
            } else {
                manager = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
            }
            // With no WifiManager, info is null and the next call throws; the catch below turns
            // that into an empty result.
            WifiInfo info = (manager == null) ? null : manager
                    .getConnectionInfo();
            String mac = info.getMacAddress();
            if (mac != null) {
                wifiMac = mac;
            } else {
                wifiMac = "";
            }
        } catch (Exception e) {
            wifiMac = "";
        }
        // Known all-zero or placeholder forms count as no MAC and become empty. Any other value
        // only loses its colons and keeps the letter case the service returned.
        if (wifiMac.equals("00:00:00:00:00:00") || wifiMac.equals("0:0:0:0")
                || wifiMac.equals("00.00.00.00.00.00")
                || wifiMac.equals("0.0.0.0")
                || wifiMac.equals("000000000000")) {
            wifiMac = "";
        } else {
            wifiMac = wifiMac.replace(":", "");
        }
        return wifiMac;
    }
	
	/**
	 * Delegates using the Context stored by init.
	 */
	public static String getIpAdd(){
		String ipadd = getIpAdd(mContext);
		return ipadd;
	}

    /**
     * get ip address
     */
    public static String getIpAdd(Context context) {
        // Overwrites the shared static ConnectivityManager on every call.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        String ipaddress;
        if (activeNetInfo == null) {
            ipaddress = "0.0.0.0";
        } else {
            int type = activeNetInfo.getType();
            if (type == ConnectivityManager.TYPE_ETHERNET) {
                ipaddress = getLocalIpAddress();
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                ipaddress = NetworkUtil.getWifiIpAddress(context);
            }else {
                ipaddress = "0.0.0.0";
            }
        }
        return ipaddress;
    }

	/**
	 * get the dns address<BR>
	 */
	public static String[] getDns() {
		String[] dns = null;
		// Two slots are filled, from the properties net.dns1 and net.dns2.
		int dnsCount = 2;
		Process process = null;
		try {
			// Each slot starts at "" so the loop can append every output line; a property with no
			// output leaves its slot empty.
			dns = new String[]{"", ""};
			for (int i = 1; i <= dnsCount; i++) {
				process = Runtime.getRuntime().exec("getprop net.dns" + i);
				InputStream pro_input = process.getInputStream();
				InputStreamReader input_reader = new InputStreamReader(pro_input);
				BufferedReader bufferedReader = new BufferedReader(input_reader);
				String inputLine;

				while (null != (inputLine = bufferedReader.readLine())) {
					dns[i - 1] += inputLine;
				}
				process.destroy();
			}
			return dns;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed command yields null rather than a partly filled array.
			return null;
		}

	}

	/**
	 * get the gate for route
	 */
	public static String getGate() {
		String gate = null;
		Process process = null;
		try {
			// Scans the routing table output for the first line that begins with "default".
			process=Runtime.getRuntime().exec("ip route");
			InputStream pro_input=process.getInputStream();
			InputStreamReader input_reader =new InputStreamReader(pro_input);
			BufferedReader bufferedReader=new BufferedReader(input_reader);
			String inputLine;
			while (null != (inputLine=bufferedReader.readLine())) {
				if(inputLine.startsWith("default")){
					// The gateway is the third space-separated token, so "default via G dev wlan0"
					// yields "G". Null is returned when no default line exists or any exception
					// occurs.
					return inputLine.split(" ")[2];
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();
		}
		return gate;

	}


}
