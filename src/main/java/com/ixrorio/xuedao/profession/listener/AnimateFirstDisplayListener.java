/*
 * Fades an image in over 500 ms the first time its URI finishes loading, and records each shown
 * URI in a shared list so later loads of the same URI appear without the animation.
 */
package com.ixrorio.xuedao.profession.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * imageloader加载图片监听
 */

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so every listener instance shares one record of faded-in URIs, and
     * concurrent callbacks can append to it without breaking the list.
     */
    public static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
