/* Stand-in for the LiteAV player (com.tencent.rtmp, native, not loadable here):
 * the view the video shows in; nothing is decoded here, so it stays black. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

	public TXCloudVideoView(Context context) {
		this(context, null);
	}

	public TXCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	public void onDestroy() {
	}
}
