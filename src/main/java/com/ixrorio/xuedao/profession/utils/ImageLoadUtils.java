/*
 * Wraps Glide for URL and resource images. The URL overloads show a placeholder while loading and
 * the same drawable on failure, with the course cover as the default.
 */
package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrorio.xuedao.profession.R;

/**
 * Glide loading with the app's placeholders.
 */
public class ImageLoadUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, R.drawable.course_image_default);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on disk.
        Glide.with(context)
                .load(url)
                .error(placeholder)
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, int resId) {
        // A resource image gets no placeholder or error drawable.
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }
}
