/*
 * Null-tolerant string equality: two nulls are equal, and a null never equals a non-null string.
 */
package com.zenrevo.remote2.midware.device;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
