/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): one point of a line,
 * with an optional icon drawn on it. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

	private final float x, y;
	private final Drawable icon;

	public Entry(float x, float y, Drawable icon) {
		this.x = x;
		this.y = y;
		this.icon = icon;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Drawable getIcon() {
		return icon;
	}
}
