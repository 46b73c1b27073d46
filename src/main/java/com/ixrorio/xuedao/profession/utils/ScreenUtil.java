/*
 * Both sizes come from the DisplayMetrics of the context's resources, in raw pixels rather than
 * dp.
 */
package com.ixrorio.xuedao.profession.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * Screen width in pixels.
     */
    public static int getScreenwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
