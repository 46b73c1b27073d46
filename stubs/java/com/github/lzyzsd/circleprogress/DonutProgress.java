/* Stand-in for circleprogress's DonutProgress (com.github.lzyzsd, served 1.1.0 lacks
 * setText/setProgress(float)): draws a ring filled to progress/100 with a text in the middle. */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF box = new RectF();
	private float progress;
	private String text = "";

	public DonutProgress(Context context) {
		this(context, null);
	}

	/**
	 * Custom XML attributes are not read in this stub: the ring's colours, stroke width and text
	 * size are fixed here. The library instead styles the ring from its donut_ attributes.
	 */
	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(3 * d);
		label.setTextAlign(Paint.Align.CENTER);
		label.setTextSize(10 * d);
		label.setColor(0xFF333333);
	}

	public float getProgress() {
		return progress;
	}

	/** Percent, kept within 0..100. */
	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = ring.getStrokeWidth() / 2;
		box.set(half, half, getWidth() - half, getHeight() - half);
		ring.setColor(0xFFDDDDDD);
		canvas.drawArc(box, 0, 360, false, ring);
		ring.setColor(0xFF2CBB6B);
		canvas.drawArc(box, -90, progress * 3.6f, false, ring);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (label.ascent() + label.descent()) / 2, label);
	}
}
