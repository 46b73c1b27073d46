/* Stand-in for lzy ImagePicker (com.lzy.imagepicker, fork, not served): the app's way of showing
 * pictures in the picker and elsewhere. */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

	void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

	void displayImage(Activity activity, boolean isUseOss, String path, ImageView imageView, int width, int height);

	void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

	void clearMemoryCache();
}
