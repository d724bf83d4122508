/*
 * Shortens long strings by keeping their start and end with an ellipsis between them.
 */
package com.zenrevo.remote.util;

public class StringTruncator {

    /**
     * Truncate string
     *
     * @param string     string to truncate
     * @return truncated string
     */
    public static String truncateMiddle(String string) {
        int capSize = 33;
        // Null or at most 33 chars is returned unchanged; a 40-char string becomes chars 0 to 25,
        // "...", then chars 35 to 39, 34 chars in all.
        if (string != null && string.length() > capSize){
            int stringSize = string.length();
            int pre = 26;
            int after = 5;
            return string.substring(0, pre) + "..." + string.substring(stringSize - after, stringSize);
        }
        return string;
    }
}
