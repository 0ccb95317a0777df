/*
 * Reads the screen size and converts dp to pixels using GeekApplication's display metrics.
 */
package com.alranex.android.geek.utils;

import android.util.DisplayMetrics;

import com.alranex.android.geek.GeekApplication;

/**
 * 屏幕尺寸与dp转px
 */
public class Window {

    private static DisplayMetrics metrics() {
        return GeekApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int getWith() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int toPx(float dp) {
        // The result is rounded, so 15dp at density 1.5 is 22.5, giving 23px.
        return Math.round(dp * metrics().density);
    }
}
