/*
 * Reads display metrics from the given context's resources. dp2px multiplies by the density
 * without rounding, so 10 dp at density 2.625 gives 26.25.
 */
package com.zenrevo.remote2.util;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
