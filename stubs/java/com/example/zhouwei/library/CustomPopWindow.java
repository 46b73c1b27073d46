/* Stand-in for CustomPopWindow (com.example.zhouwei.library, not served): a PopupWindow built
 * from a view, which can dim the activity behind it while it shows. */
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {

	private final Context context;
	private PopupWindow popupWindow;
	private View view;
	private int width, height, animationStyle = -1;
	private boolean backgroundDark, clipping = true;
	private float darkAlpha = 0.7f;

	private CustomPopWindow(Context context) {
		this.context = context;
	}

	public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
		return this;
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	private CustomPopWindow build() {
		// A width or height of 0 is passed on unchanged, giving a popup with no room that way,
		// unlike CustomPopWindow, which then uses WRAP_CONTENT and measures the view.
		popupWindow = new PopupWindow(view, width, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(clipping);
		if (animationStyle != -1) {
			popupWindow.setAnimationStyle(animationStyle);
		}
		if (backgroundDark && context instanceof Activity) {
			Window window = ((Activity) context).getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			float before = lp.alpha;
			lp.alpha = darkAlpha;
			window.setAttributes(lp);
			popupWindow.setOnDismissListener(() -> {
				WindowManager.LayoutParams p = window.getAttributes();
				p.alpha = before;
				window.setAttributes(p);
			});
		}
		return this;
	}

	public static class PopupWindowBuilder {
		private final CustomPopWindow pop;

		public PopupWindowBuilder(Context context) {
			pop = new CustomPopWindow(context);
		}

		public PopupWindowBuilder setView(View view) {
			pop.view = view;
			return this;
		}

		public PopupWindowBuilder size(int width, int height) {
			pop.width = width;
			pop.height = height;
			return this;
		}

		public PopupWindowBuilder enableBackgroundDark(boolean dark) {
			pop.backgroundDark = dark;
			return this;
		}

		public PopupWindowBuilder setBgDarkAlpha(float alpha) {
			pop.darkAlpha = alpha;
			return this;
		}

		public PopupWindowBuilder setClippingEnable(boolean enable) {
			pop.clipping = enable;
			return this;
		}

		public PopupWindowBuilder setAnimationStyle(int style) {
			pop.animationStyle = style;
			return this;
		}

		public CustomPopWindow create() {
			return pop.build();
		}
	}
}
