/* Stand-in for RichText's ImageHolder (com.zzhoujay.richtext, not served): one picture of the
 * text and the size it is shown at. */
package com.zzhoujay.richtext;

public class ImageHolder {

	private int width, height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** The picture's own size as decoded. */
	public static class SizeHolder {
		public final int width, height;

		SizeHolder(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
