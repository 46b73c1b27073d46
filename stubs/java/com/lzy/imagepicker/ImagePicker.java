/* Stand-in for lzy ImagePicker (com.lzy.imagepicker, fork, not served): the picker's shared
 * settings and result contract. The pictures come from ui.ImageGridActivity; cropping is not
 * offered, so the camera and crop settings are accepted and not used. */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

	/** Result code of the picker when pictures were picked; the list is under EXTRA_RESULT_ITEMS. */
	public static final int RESULT_CODE_ITEMS = 1004;
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

	private static final ImagePicker instance = new ImagePicker();
	private ImageLoader imageLoader;
	private int selectLimit = 9;

	public static ImagePicker getInstance() {
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setShowCamera(boolean showCamera) {
	}

	public int getSelectLimit() {
		return selectLimit;
	}

	public void setSelectLimit(int selectLimit) {
		this.selectLimit = selectLimit;
	}

	public void setCrop(boolean crop) {
	}

	public void setSaveRectangle(boolean saveRectangle) {
	}

	public void setStyle(CropImageView.Style style) {
	}

	public void setFocusWidth(int width) {
	}

	public void setFocusHeight(int height) {
	}

	public void setOutPutX(int x) {
	}

	public void setOutPutY(int y) {
	}
}
