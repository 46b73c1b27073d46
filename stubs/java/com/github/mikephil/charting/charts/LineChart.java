/* Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served): draws the
 * Y axis labels and grid on the left (and right, when enabled), the X axis labels along the bottom,
 * and each data set as a line with its points, values and filled area. Touch gestures (drag, zoom)
 * are not handled: the chart always shows all of its data. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {

	/**
	 * The description and legend here are only enabled flags, and onDraw never draws either one.
	 * The library draws both by default.
	 */
	private final ComponentBase description = new ComponentBase(), legend = new ComponentBase();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dp;
	private LineData data;
	/**
	 * touchEnabled, dragEnabled, scaleEnabled and pinchZoom are stored and never read, so no
	 * gesture pans or zooms this chart, unlike the library. The grid background also starts on
	 * here, while the library leaves it off by default.
	 */
	private boolean drawGridBackground = true, touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = getResources().getDisplayMetrics().density;
	}

	public ComponentBase getDescription() {
		return description;
	}

	public ComponentBase getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	@Override
	public LineData getData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	/** The ranges are worked out on each draw, so a redraw is all a change needs. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(10 * dp);
		paint.setPathEffect(null);
		if (data == null || data.getDataSetCount() == 0) {
			paint.setColor(0xFFF7C600);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
		for (int i = 0; i < data.getDataSetCount(); i++) {
			for (Entry e : data.getDataSetByIndex(i).getValues()) {
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				yMin = Math.min(yMin, e.getY());
				yMax = Math.max(yMax, e.getY());
			}
		}
		if (xMin > xMax) {
			xMin = xMax = yMin = yMax = 0;
		}
		xMin -= xAxis.getSpaceMin();
		if (axisLeft.isAxisMinCustom()) {
			yMin = axisLeft.getAxisMinimum();
		}
		float step = niceStep(Math.max(yMax - yMin, 1e-3f) / (axisLeft.getLabelCount() - 1));
		yMin = (float) Math.floor(yMin / step) * step;
		yMax = Math.max(yMin + step, (float) Math.ceil(yMax / step) * step);
		axisLeft.setComputedMinimum(yMin);
		axisRight.setComputedMinimum(yMin);

		float labelW = paint.measureText(axisLeft.getFormattedLabel(yMax)) + 6 * dp;
		float left = (axisLeft.isEnabled() ? labelW : 0) + 8 * dp, top = 12 * dp;
		float right = getWidth() - (axisRight.isEnabled() ? labelW : 0) - 12 * dp;
		float bottom = getHeight() - 20 * dp;
		float sx = (right - left) / Math.max(xMax - xMin, 1e-3f), sy = (bottom - top) / (yMax - yMin);

		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFF0F0F0);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		// Y axes: labels and horizontal grid lines
		for (float v = yMin; v <= yMax + step / 2; v += step) {
			float y = bottom - (v - yMin) * sy;
			if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
				line(canvas, left, y, right, y, axisLeft.getGridColor());
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(Paint.Align.RIGHT);
			if (axisLeft.isEnabled()) {
				canvas.drawText(axisLeft.getFormattedLabel(v), left - 4 * dp, y + 3 * dp, paint);
			}
			paint.setTextAlign(Paint.Align.LEFT);
			if (axisRight.isEnabled()) {
				canvas.drawText(axisRight.getFormattedLabel(v), right + 4 * dp, y + 3 * dp, paint);
			}
		}
		if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
			line(canvas, left, top, left, bottom, axisLeft.getAxisLineColor());
		}
		if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
			line(canvas, right, top, right, bottom, axisRight.getAxisLineColor());
		}
		// X axis: labels at whole granularity steps, thinned to the label count
		if (xAxis.isEnabled()) {
			float g = Math.max(xAxis.getGranularity(), 1e-3f);
			float xStep = g * (float) Math.ceil((xMax - xMin) / g / xAxis.getLabelCount());
			xStep = Math.max(xStep, g);
			paint.setTextAlign(Paint.Align.CENTER);
			for (float v = (float) Math.ceil(xMin / g) * g; v <= xMax + 1e-3f; v += xStep) {
				float x = left + (v - xMin) * sx;
				if (xAxis.isDrawGridLinesEnabled()) {
					line(canvas, x, top, x, bottom, xAxis.getGridColor());
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.DKGRAY);
				canvas.drawText(xAxis.getFormattedLabel(v), x, bottom + 14 * dp, paint);
			}
			if (xAxis.isDrawAxisLineEnabled()) {
				line(canvas, left, bottom, right, bottom, xAxis.getAxisLineColor());
			}
		}
		for (int i = 0; i < data.getDataSetCount(); i++) {
			drawSet(canvas, data.getDataSetByIndex(i), left, bottom, xMin, yMin, sx, sy);
		}
	}

	private void drawSet(Canvas canvas, ILineDataSet set, float left, float bottom, float xMin, float yMin,
			float sx, float sy) {
		if (set.getValues().isEmpty()) {
			return;
		}
		Path path = new Path();
		float firstX = 0, lastX = 0;
		for (int i = 0; i < set.getValues().size(); i++) {
			Entry e = set.getValues().get(i);
			float x = left + (e.getX() - xMin) * sx, y = bottom - (e.getY() - yMin) * sy;
			if (i == 0) {
				path.moveTo(x, y);
				firstX = x;
			} else {
				path.lineTo(x, y);
			}
			lastX = x;
		}
		if (set.isDrawFilledEnabled()) {
			float fillY = set.getFillFormatter() == null ? yMin : set.getFillFormatter().getFillLinePosition(set, this);
			Path fill = new Path(path);
			float base = bottom - (fillY - yMin) * sy;
			fill.lineTo(lastX, base);
			fill.lineTo(firstX, base);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getColor());
			paint.setAlpha(85);
			canvas.drawPath(fill, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(set.getColor());
		paint.setStrokeWidth(set.getLineWidth() * dp);
		paint.setPathEffect(set.getDashPathEffect());
		canvas.drawPath(path, paint);
		paint.setPathEffect(null);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		for (Entry e : set.getValues()) {
			float x = left + (e.getX() - xMin) * sx, y = bottom - (e.getY() - yMin) * sy;
			float r = set.getCircleRadius() * dp;
			paint.setColor(set.getCircleColor());
			canvas.drawCircle(x, y, r, paint);
			if (set.isDrawCircleHoleEnabled()) {
				paint.setColor(Color.WHITE);
				canvas.drawCircle(x, y, r / 2, paint);
			}
			Drawable icon = e.getIcon();
			if (set.isDrawIconsEnabled() && icon != null) {
				int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
				icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
				icon.draw(canvas);
			}
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(set.getValueTextSize() * dp);
			canvas.drawText(String.format("%.1f", e.getY()), x, y - r - 3 * dp, paint);
		}
		paint.setTextSize(10 * dp);
	}

	private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp);
		paint.setColor(color);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	/** 1, 2 or 5 times a power of ten, at least raw. */
	private static float niceStep(float raw) {
		float p = (float) Math.pow(10, Math.floor(Math.log10(raw)));
		float f = raw / p;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
	}
}
