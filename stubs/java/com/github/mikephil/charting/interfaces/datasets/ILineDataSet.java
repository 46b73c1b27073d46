/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): what the chart reads
 * from a line to draw it. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.List;

public interface ILineDataSet {

	List<Entry> getValues();

	String getLabel();

	int getColor();

	int getCircleColor();

	float getLineWidth();

	float getCircleRadius();

	boolean isDrawCircleHoleEnabled();

	DashPathEffect getDashPathEffect();

	boolean isDrawFilledEnabled();

	IFillFormatter getFillFormatter();

	boolean isDrawIconsEnabled();

	float getValueTextSize();
}
