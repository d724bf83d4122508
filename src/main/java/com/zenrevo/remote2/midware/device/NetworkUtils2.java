package com.zenrevo.remote2.midware.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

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
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

@SuppressWarnings("deprecation")
public class NetworkUtils2 {
  /**
   * Returned by getBroadcastAddress when no interface reports a broadcast address.
   */
  public static final String BROADCAST_ADDRESS = "255.255.255.255";
  /**
   * The interface is being enabled (equals WifiManager.WIFI_AP_STATE_ENABLING).
   */
  public static final int WIFI_AP_STATE_ENABLING = 12;
  /**
   * The interface is enabled (equals WifiManager.WIFI_AP_STATE_ENABLED).
   */
  public static final int WIFI_AP_STATE_ENABLED = 13;

  /**
   * Assigned on the Wi-Fi fallback path of getCachedMacAddress.
   */
  private static String cachedMacAddress="";

  /**
   * 获取本机Mac
   *
   * @return
   */
  public static String getCachedMacAddress(Context context) {
    if (cachedMacAddress!= "")
      return cachedMacAddress;
    String macAddress = "";
    try {
      // A sysfs MAC reads as aa:bb:cc:dd:ee:ff followed by a newline. substring(0, 17) drops the
      // newline, and removing the colons leaves 12 uppercase hex digits, e.g. AABBCCDDEEFF. A
      // missing eth0 file throws IOException and falls back to the Wi-Fi MAC.
      macAddress = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17).replace(":", "");
    } catch (IOException e) {
      macAddress = getWifiMacAddress(context);
      cachedMacAddress=macAddress;
    }
    return macAddress;
  }

  /**
   * 获取WiFi的MAC地址
   *
   * @return
   */
  public static String getWlanMacAddress(Context context) {
    String macAddress = "";
    Process pp = null;
    try {
      // Reads the wlan0 sysfs address through a shell cat and keeps only the first output line,
      // trimmed.
      pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
      InputStreamReader ir = new InputStreamReader(pp.getInputStream());
      LineNumberReader input = new LineNumberReader(ir);
      String line;
      for (; null != (line = input.readLine()); ) {
        if (line != null) {
          macAddress = line.trim();
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // If can't read the wlan0 mac address, read the eth0 one.
    if (macAddress == null || "".equals(macAddress)) {
      try {
        // Unlike getCachedMacAddress, this eth0 fallback keeps the colons, e.g. AA:BB:CC:DD:EE:FF.
        macAddress = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return macAddress;
  }

  /**
   * 从sysfile中读取内容
   *
   * @param filePath
   * @return
   * @throws IOException
   */
  public static String readFileToString(String filePath) throws IOException {
    // Reads the whole file in 1024-character chunks and keeps any trailing newline.
    StringBuffer fileData = new StringBuffer(1000);
    BufferedReader reader = new BufferedReader(new FileReader(filePath));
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
   * 获取本机Ipv4地址
   *
   * @return
   */
  public static String getLocalIpv4Address() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          // Returns the first non-loopback IPv4 address in interface enumeration order, so when
          // several interfaces are active the choice depends on that order.
          if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      ex.printStackTrace();
    }
    // 无网
    return "0.0.0.0";
  }

  /**
   * 获取本机WifiMac地址
   *
   * @return
   */
  public static String getWifiMacAddress(Context context) {
    String wifiMac = "";
    try {
      WifiManager wifiManager;
      // Uses the context stored by setContext when present, otherwise the caller's.
      if(appContext==null) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      }else{
        wifiManager=(WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
      }
      WifiInfo info = (null == wifiManager ? null : wifiManager.getConnectionInfo());
      wifiMac=info.getMacAddress();
      if (null == wifiMac) {
        wifiMac = "";
      }
    } catch (Exception e) {
      wifiMac = "";
    }
    // All-zero placeholder forms are normalised to "" before the colons are stripped, so a
    // colon-separated MAC comes back as plain hex digits.
    if (wifiMac.equals("00:00:00:00:00:00")
        || wifiMac.equals("0:0:0:0")
        || wifiMac.equals("00.00.00.00.00.00")
        || wifiMac.equals("0.0.0.0")
        || wifiMac.equals("000000000000")) {
      wifiMac = "";
    }
    return wifiMac.replace(":", "");
  }

  public static void setContext(Context c){
    appContext=c;
  }

  private static Context appContext;

  public static String getLocalIpAddress(){
    // Resolves against the application instance from RemoteApp rather than a caller-supplied
    // context.
    return NetworkUtils2.getActiveIpAddress(RemoteApp.getApp());
  }

  /**
   * 判断WIFI是否可用
   *
   * @param context
   * @return
   */
  public static boolean isWifiEnabled3(Context context) {
    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    return wm.isWifiEnabled();
  }

  /**
   * 是否打开WIFI热点。
   *
   * @return
   */
  public static boolean isWifiApEnabled(Context context) {
    boolean result = false;
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    try {
      Method method = wifiManager.getClass().getMethod("getWifiApState");
      // Calls the hidden getWifiApState by reflection. States 12 (enabling) and 13 (enabled) count
      // as on, and any reflection failure yields false.
      int apState = (Integer) method.invoke(wifiManager);
      result = (WIFI_AP_STATE_ENABLING == apState || WIFI_AP_STATE_ENABLED == apState);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 获取热点SSID
   */
  public static String getWifiApSsid(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    try {
      // Reads the hidden hotspot configuration by reflection; returns "" when the call fails or no
      // configuration exists.
      Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
      WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
      if (config != null) {
        return config.SSID;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
  private static ConnectivityManager connectivityManager;
  /**
   * 获取当前可用网络的IP地址
   *
   * @param context
   *
   * @return WIFI：本机ip或者热点IP 有线：本机有线ip 无网：0.0.0.0
   */
  public static String getActiveIpAddress(Context context) {
    String ipAddr = "";
    // Stores the ConnectivityManager in the static field on every call.
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null) {
      ipAddr = "0.0.0.0";
    } else {
      int type = networkInfo.getType();
      if (type == ConnectivityManager.TYPE_ETHERNET) {
        //有线
        ipAddr = NetworkUtils2.getLocalIpv4Address();
      } else if (type == ConnectivityManager.TYPE_WIFI) {
        //wifi
        ipAddr = getWifiIpAddress(context);
      } else {
        ipAddr = "0.0.0.0";
      }
    }
    return ipAddr;
  }

  /**
   * 获取wifi的ip地址，包括热点地址
   * 热点状态：返回热点ip
   * wifi连接的状态： 返回本机在局域网的ip
   * wifi没有连接：返回0.0.0.0
   *
   * @param context
   *
   * @return 注意这个ip是int转换后的string
   */
  public static String getWifiIpAddress(Context context) {
    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    boolean isHotspotEnabled = NetworkUtils2.isWifiApEnabled(context);
    if (!(wm.isWifiEnabled() || isHotspotEnabled)) {
      //非WIFI、与热点状态，打开WIFI
      wm.setWifiEnabled(true);
    }
    if (isHotspotEnabled) {
      //热点状态时候，获取热点的ip地址
      return NetworkUtils2.getHotspotIpAddress(context);
    } else {
      //获取局域网ip地址
      return NetworkUtils2.intToIp(wm.getConnectionInfo().getIpAddress());
    }
  }

  /**
   * 获取wifi的子网ip
   *
   * @param context
   *
   * @return 如：192.168.12.
   */

  public static String getSubnetPrefix(Context context) {
    String ipAddress = NetworkUtils2.getWifiIpAddress(context);
    if (TextUtils.isEmpty(ipAddress)) {
      return "";
    }
    int lastIndex = ipAddress.lastIndexOf(".");
    if (lastIndex != -1) {
      return ipAddress.substring(0, lastIndex + 1);
    }
    return "";
  }

  /**
   * 获取热点ip,会有多个ip
   *
   * @param context
   *
   * @return 192.168.43.1
   */
  public static String getHotspotIpAddress(Context context) {
    try {
      WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
      while (en.hasMoreElements()) {
        // 遍历所用的ip
        NetworkInterface intf = en.nextElement();
        // 所用的ntwork电脑连接网络的接口
        if (intf.getName().contains("wlan")) {
          for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements(); ) {
            //遍历该接口的ip地址
            InetAddress localip = ipAddr.nextElement();
            // 如果是ipv4的返回
            if (!localip.isLoopbackAddress() && localip.getAddress().length == 4) {
              return localip.getHostAddress();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    //默认返回值
    return "192.168.43.1";
  }

  /**
   * 转换ip：范围小端->大端
   *
   * @param ipAddress
   *
   * @return
   */
  private static String intToIp(int ipAddress) {
    return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16)
        + "." + (0xFF & ipAddress >> 24);
  }

  /**
   * 获取DNS Address
   *
   * @return
   */
  public static String[] getDnsServers() {
    String dnsServers[] = null;
    try {
      String line = "";
      dnsServers = new String[] { "", "" };
      // Queries net.dns1 and net.dns2 in turn, appending every output line of each getprop call to
      // its slot. A property with no output leaves "", and an IOException returns null for both.
      for (int i = 1; i <= 2; i++) {
        Process process = Runtime.getRuntime().exec((new StringBuilder("getprop net.dns")).append(i).toString());
        InputStream is = process.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        for (BufferedReader bufferedreader = new BufferedReader(isr); (line = bufferedreader.readLine()) != null; dnsServers[i - 1] = (new StringBuilder(String.valueOf(dnsServers[i - 1]))).append(line).toString())
          ;
        process.destroy();
      }
    } catch (IOException e) {
      e.printStackTrace();
      dnsServers = null;
    }
    return dnsServers;
  }

  /**
   * 获取网关
   *
   * @return
   */
  public static String getDefaultGateway() {
    InputStream is = null;
    InputStreamReader isr = null;
    BufferedReader bufferedreader = null;
    try {
      String line = "";
      Process process = Runtime.getRuntime().exec("ip route");
      is = process.getInputStream();
      isr = new InputStreamReader(is);
      bufferedreader = new BufferedReader(isr);
      while ((line = bufferedreader.readLine()) != null) {
        if (line.startsWith("default")) {
          return line.split(" ")[2];
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取广播地址
   */
  public static String getBroadcastAddress() {
    try {
      Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
      while (niEnum.hasMoreElements()) {
        NetworkInterface ni = niEnum.nextElement();
        if (!ni.isLoopback()) {
          for (InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
            if (interfaceAddress.getBroadcast() != null) {
              try {
                InetAddress inetAddress =
                    InetAddress.getByName(interfaceAddress.getBroadcast().toString().substring(1));
                return inetAddress.getHostAddress();
              } catch (UnknownHostException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    } catch (Exception e) {
      //ignore
    }
    // Reached when only loopback interfaces exist, no interface reports a broadcast address, or
    // enumeration throws.
    return NetworkUtils2.BROADCAST_ADDRESS;
  }




}
