/*
 * Supplies images to a banner component by loading each path with Glide and applying
 * GlideRoundTransform before showing it.
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object is passed to Glide as is, and GlideRoundTransform gets the context and
        // 5.
        Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context,5))).into(imageView);

    }
}
