/*
 * Color helpers. One blends two ARGB colors channel by channel. The other builds a filter that
 * paints a drawable in a single color while keeping its alpha.
 */
package com.ixrorio.xuedao.profession.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {

    /**
     * 按照比例混合两个颜色
     *
     * @param fraction   混合比例
     * @param startColor 起始颜色
     * @param endColor   结束颜色
     * @return 混合后的颜色
     */
    public static Integer evaluate(float fraction, Object startColor, Integer endColor) {
        // startColor must hold an Integer, or this cast throws ClassCastException.
        int startInt = (Integer) startColor;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = endColor;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel becomes start + (int)(fraction * (end - start)). With fraction 0.5, start
        // 0xFF000000 and end 0xFFFFFFFF, red is (int)127.5 = 127, which gives 0xFF7F7F7F. fraction
        // is expected to stay in 0..1; outside that range a channel can leave 0..255 and spill
        // into the next channel's bits.
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }

    public static ColorFilter getColorFilter(int c) {
        // 缩放全为0，平移量为目标颜色的RGB，保留原透明度
        float[] colorTransform = {
                0, 0, 0, 0, (c & 0x00ff0000) / 65535,
                0, 0, 0, 0, (c & 0x0000ff00) / 255,
                0, 0, 0, 0, c & 0x000000ff,
                0, 0, 0, 1, 0
        };
        return new ColorMatrixColorFilter(colorTransform);
    }
}
