package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader display options for the app's kinds of pictures: each shows its
 * placeholder while loading and for a missing or failed image, and is cached in memory and on
 * disk.
 */
public class ImageLoaderProperty {

    /**
     * Shared base for every kind of picture. RGB_565 uses 2 bytes per pixel instead of 4 but drops
     * transparency. considerExifParams turns photos by their EXIF orientation.
     */
    private static DisplayImageOptions.Builder builder(int image) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(image)
                .showImageForEmptyUri(image)
                .showImageOnFail(image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Corners rounded by 4dp.
     */
    private static DisplayImageOptions rounded(Context context, int image) {
        // The radius is in pixels, hence the per-context conversion, e.g. 8px at density 2.0. Only
        // loaded bitmaps pass through the displayer, so placeholders keep their square corners.
        return builder(image).displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 4))).build();
    }

    /** Course and subject covers in download and subject lists. */
    public static DisplayImageOptions setCourseImageProperty() {
        return builder(R.drawable.course_image_default).build();
    }

    /** Course, order and certificate covers with round corners. */
    public static DisplayImageOptions setCourseImageProperty2(Context context) {
        return rounded(context, R.drawable.course_image_default);
    }

    /** The certificate photo with round corners. */
    public static DisplayImageOptions setCourseImageProperty3(Context context) {
        return rounded(context, R.drawable.ic_default_image2);
    }

    /** College logos. */
    public static DisplayImageOptions setCourseImageProperty4() {
        return builder(R.drawable.ic_default_image2).build();
    }

    /** A certificate photo just uploaded: shown like setCourseImageProperty3. */
    public static DisplayImageOptions setCourseImageProperty5(Context context) {
        // Returns the property-3 options, so a change there changes this picture too.
        return setCourseImageProperty3(context);
    }

    /** School pictures with round corners. */
    public static DisplayImageOptions setCourseImageProperty6(Context context) {
        return rounded(context, R.drawable.ic_default_image);
    }

    /** Banners and full-size pictures. */
    public static DisplayImageOptions setSlideImageProperty() {
        return builder(R.drawable.ic_default_image).build();
    }

    /** User avatars, cut to a circle. */
    public static DisplayImageOptions setUserImageProperty() {
        // The circle is applied to the loaded bitmap; the placeholder is shown as the drawable is.
        return builder(R.drawable.ic_default_image).displayer(new CircleBitmapDisplayer()).build();
    }
}
