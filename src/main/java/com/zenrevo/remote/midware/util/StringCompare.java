/*
 * Compares two strings for equality, where null equals only null.
 */
package com.zenrevo.remote.midware.util;

public final class StringCompare {
    
    private StringCompare() {}

    public static boolean equalsNullSafe(String s1, String s2){
        if (s1 == null){
            return s2 == null;
        }
        return s1.equals(s2);
    }
}
