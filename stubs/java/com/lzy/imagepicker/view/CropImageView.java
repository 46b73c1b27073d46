/* Stand-in for lzy ImagePicker (com.lzy.imagepicker, fork, not served): the crop frame's shapes
 * (this picker does not crop). */
package com.lzy.imagepicker.view;

public class CropImageView {

	public enum Style {
		RECTANGLE, CIRCLE
	}
}
