/* Stand-in for StatusBarUtil (com.jaeger.library, not served): colours the window's status bar,
 * makes it translucent over an image, or switches it to dark icons. */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

	/** alpha (0-255) darkens the colour, as a black layer of that opacity over it would. */
	public static void setColor(Activity activity, int color, int alpha) {
		float a = 1 - alpha / 255f;
		int shaded = Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a),
				(int) (Color.blue(color) * a));
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(shaded);
	}

	/** Content is laid out under a transparent status bar; the callers pass no view to offset. */
	public static void setTranslucentForImageView(Activity activity, int alpha, View offsetView) {
		// offsetView is ignored in this stub; StatusBarUtil itself pushes that view down by the
		// status bar's height.
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	/** Dark status bar icons, for a light status bar colour. */
	public static void setLightMode(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
