/*
 * Converts dp to whole pixels and passes screen height on to ScreenUtils; dip2px and dpToPx are
 * the same conversion under other names.
 */
package com.zenrevo.utils;

import android.content.Context;

import com.zenrevo.remote2.util.ScreenUtils;

/**
 * dp to pixel conversion and screen size.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Adding 0.5 before truncating rounds positive values: 1 dp at density 2.625 is 3.125 and
     * becomes 3, and 10 dp at 1.5 gives 15.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
