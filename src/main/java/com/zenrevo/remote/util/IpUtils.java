package com.zenrevo.remote.util;

import java.util.regex.Pattern;

/**
 * Checks strings against a strict dotted-quad IPv4 pattern.
 */
public final class IpUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private IpUtils() {}

    /**
     * True for a dotted IPv4 address such as "10.0.0.8"; surrounding spaces make it invalid.
     */
    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
