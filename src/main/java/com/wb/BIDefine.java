/*
 * Shared enums and string keys. LogMode selects the upload path in CoreHelper and the counter in
 * AgentProxy, and the keys name entries in the stored settings map, the settings JSON and each
 * event's parameters.
 */
package com.wb;

public class BIDefine {
	
	public static enum SecretMode {
		MD5, DES
	}
	
	public static enum LogMode {
		OS,APP
	}
	
	public static enum DevelopMode {
		DEBUG, 
		RELEASE
	}
	
	public static final String SECRET_KEY = "SecretKey";
	
	public static final String ENCRYPT = "Encrypt";
	
	public static final String STATUS = "status";
	public static final String CONF_VERSION = "confVersion";
	public static final String CONF_SERVER_URL = "confServerUrl";
	public static final String LOG_SERVER_URL = "logServerUrl";
	/**
	 * UpdateSettingManager joins stored url lists with this and AnalyticsConfig splits them on it,
	 * so both sides must use the same value.
	 */
	public static final String SEPARATOR = ",";
	
	public static final String LOG_COUNT = "logCount";
	public static final String SESSION_ID = "sessionId";
	public static final String HAPPEN_TIME = "happenTime";
	public static final String SYS_UP_TIME = "sysUpTime";
	public static final String EVENT_ID = "eventId";
	
	public static final String LOG_SIGN_PREFIX = "log-sign-";
	
	public static final String METHOD = "method";
	public static final String VERSION = "version";
	public static final String TS = "ts";
	public static final String VALUE  = "value";
	
	public static final String LOG_VERSION = "logVersion";
	public static final String BASE_INFO = "baseInfo";
	public static final String LOGS = "logs";
	
	public static final String SERVICE_ACTION = "com.wb.bi.service";
	
	public static final String APP_ID = "appId";
	
	public static String SDK_VERSION = "1.0";
}
