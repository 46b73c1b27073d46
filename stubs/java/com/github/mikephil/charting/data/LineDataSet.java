/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): one line: its points and
 * how it is drawn. */
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

	private List<Entry> values;
	private final String label;
	private int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF;
	/**
	 * MPAndroidChart's defaults are line width 2.5, circle radius 8 and value text size 17.
	 */
	private float lineWidth = 1f, circleRadius = 4f, valueTextSize = 9f;
	private boolean drawCircleHole = true, drawFilled, drawIcons = true;
	private DashPathEffect dash;
	private IFillFormatter fillFormatter;

	public LineDataSet(List<Entry> values, String label) {
		this.values = values == null ? new ArrayList<>() : values;
		this.label = label;
	}

	public void setValues(List<Entry> values) {
		this.values = values == null ? new ArrayList<>() : values;
	}

	/** The chart works its ranges out afresh on each draw, so nothing is cached to refresh. */
	public void notifyDataSetChanged() {
	}

	public void setDrawIcons(boolean enabled) {
		drawIcons = enabled;
	}

	/** Lengths in pixels. */
	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
	}

	/** Highlighting a touched point is not drawn by this stand-in. */
	public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	/** The legend form is not drawn by this stand-in (the callers switch the legend off). */
	public void setFormLineWidth(float width) {
	}

	public void setFormLineDashEffect(DashPathEffect effect) {
	}

	public void setFormSize(float size) {
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setFillFormatter(IFillFormatter formatter) {
		fillFormatter = formatter;
	}

	@Override public List<Entry> getValues() { return values; }
	@Override public String getLabel() { return label; }
	@Override public int getColor() { return color; }
	@Override public int getCircleColor() { return circleColor; }
	@Override public float getLineWidth() { return lineWidth; }
	@Override public float getCircleRadius() { return circleRadius; }
	@Override public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
	@Override public DashPathEffect getDashPathEffect() { return dash; }
	@Override public boolean isDrawFilledEnabled() { return drawFilled; }
	@Override public IFillFormatter getFillFormatter() { return fillFormatter; }
	@Override public boolean isDrawIconsEnabled() { return drawIcons; }
	@Override public float getValueTextSize() { return valueTextSize; }
}
