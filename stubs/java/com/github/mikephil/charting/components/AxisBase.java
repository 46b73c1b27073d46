/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): what the X and Y axes
 * share - labels, grid and axis line. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {

	/**
	 * MPAndroidChart defaults both grid and axis line to Color.GRAY, so the grid here is lighter.
	 */
	int labelCount = 6, gridColor = 0xFFD0D0D0, axisLineColor = 0xFF808080;
	boolean drawGridLines = true, drawAxisLine = true;
	float granularity, spaceMin, axisMinimum;
	boolean customMinimum;
	IAxisValueFormatter valueFormatter;

	/** force is not kept: the chart may show fewer labels when they would crowd. */
	public void setLabelCount(int count, boolean force) {
		// Counts above 25 are kept here, while MPAndroidChart caps them at 25.
		labelCount = Math.max(2, count);
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	/** Smallest step between two labels. */
	public void setGranularity(float granularity) {
		this.granularity = granularity;
	}

	public float getGranularity() {
		return granularity;
	}

	/** Extra room before the smallest value, in axis units. */
	public void setSpaceMin(float space) {
		spaceMin = space;
	}

	public float getSpaceMin() {
		return spaceMin;
	}

	public void setAxisMinimum(float min) {
		customMinimum = true;
		axisMinimum = min;
	}

	/** The set minimum, or else the one the chart last worked out from its data. */
	public float getAxisMinimum() {
		return axisMinimum;
	}

	public boolean isAxisMinCustom() {
		return customMinimum;
	}

	/** Used by the chart when it works out the range from its data. */
	public void setComputedMinimum(float min) {
		if (!customMinimum) {
			axisMinimum = min;
		}
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** The label for a value: the formatter's, else the value with at most one decimal. */
	public String getFormattedLabel(float value) {
		if (valueFormatter != null) {
			return valueFormatter.getFormattedValue(value, this);
		}
		return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
	}
}
