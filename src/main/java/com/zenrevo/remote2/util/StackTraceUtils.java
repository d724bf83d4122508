/*
 * Renders a throwable's full printed stack trace, causes included, into a String; a null throwable
 * yields an empty string instead of an exception.
 */
package com.zenrevo.remote2.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtils {

    private StackTraceUtils() {
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
