package com.ixrorio.xuedao.profession.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded; e.g. 4dp at density 2.0 gives 8px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
