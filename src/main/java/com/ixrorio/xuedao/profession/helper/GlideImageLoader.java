/*
 * Adapts Glide to the image picker's ImageLoader interface and adds a static helper for course
 * cover images. Each display call builds one Glide request bound to the given Activity or Context.
 * Glide then loads the image, caches it on disk with DiskCacheStrategy.ALL and sets the result
 * into the ImageView. Nothing is returned and no state is kept between calls.
 */
package com.ixrorio.xuedao.profession.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.ixrorio.xuedao.profession.R;

import java.io.File;

public class GlideImageLoader implements ImageLoader {


    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (!path.contains("http")) {
            Glide.with(activity)//配置上下文
                    .load(Uri.fromFile(new File(path)))
                    .error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(activity)//配置上下文
                    .load(path)//url
                    .error(R.drawable.ic_default_image2)
                    .placeholder(R.drawable.ic_default_image2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    @Override
    public void displayImage(Activity activity, boolean isUseOss, String path, ImageView imageView, int width, int height) {
        // Same local-or-URL split as the overload above, with each result cropped to a circle by
        // CircleCrop.
        if (!path.contains("http")) {

            Glide.with(activity)//配置上下文
                    .load(Uri.fromFile(new File(path)))
                    .error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))

                    .into(imageView);
        } else {

            Glide.with(activity)//配置上下文
                    .load(path)//url
                    .error(R.drawable.ic_default_image2)
                    .placeholder(R.drawable.ic_default_image2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
        }

    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Always treats path as a local file, and sets no placeholder or error drawable.
        Glide.with(activity)//配置上下文
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
    public static void displayCourseImage(Context activity, String path, ImageView imageView) {

        // Rounds the corners to 4 dp through GlideRoundTransform. Its radius is a static field, so
        // building this transform also changes the radius of every other GlideRoundTransform
        // instance.
        Glide.with(activity)//配置上下文
                .load(path)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(activity, 4)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.course_image_default)
                .placeholder(R.drawable.course_image_default)
                .into(imageView);
    }
}
