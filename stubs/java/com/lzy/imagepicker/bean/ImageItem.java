/* Stand-in for lzy ImagePicker (com.lzy.imagepicker, fork, not served): one picked picture. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

	public String name;
	public String path;
}
