/*
 * Holds values shared across the app: the protocol version, network port numbers, intent action
 * and package names, storage subdirectories and system property keys. SERVICE_PORT and
 * CONTROL_PORT hold the same number, so both refer to one port.
 */
package com.zenrevo.remote2.core;

public class CoreConstants {

    public static final int PROTOCOL_VERSION = 1;

    public static final int SERVICE_PORT = 8899;
    public static final int CONTROL_PORT = 8899;
    public static final int DISCOVERY_PORT = 54555;
    public static final int AUX_PORT = 12321;

    public static final String MOBILE_MSG_PACKAGE = "com.helios.middleware.mobilemsg";
    public static final String FRIENDLY_NAME_CHANGE_ACTION = "com.helios.link.FRIENDLY_NAME_CHANGE";

    /**
     * Relative directory paths, each ending in a slash.
     */
    public static final String SCREENSHOT_DIR = "Pictures/Screenshots/";
    public static final String SCREENSAVER_DIR = "Zenrevo/Screensaver/";

    public static final String SLIDE_PLAY_DIR = "Zenrevo/SlidePlay/";

    public static final String UPDATE_ACTION = "com.helios.middleware.domain.update";

    /**
     * Keys under the persist prefix, which Android keeps across reboots.
     */
    public static final String PROP_SERVICE_ID = "persist.zenrevo.mw.serviceid";
    public static final String PROP_GROUP_ID = "persist.zenrevo.mw.groupid";
    public static final String PROP_ACCOUNT_ID = "persist.zenrevo.mw.accountid";

    public static final String PROP_WEATHER_CODE = "persist.zenrevo.mw.weathercode";
}
