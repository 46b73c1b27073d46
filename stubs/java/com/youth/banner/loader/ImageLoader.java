/* Stand-in for youth banner 1.4.x's ImageLoader (com.youth.banner, not served): the app's way of
 * putting one banner picture into its ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
