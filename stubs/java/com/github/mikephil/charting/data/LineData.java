/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the lines of a chart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

	private final List<ILineDataSet> dataSets;

	public LineData(List<ILineDataSet> dataSets) {
		this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public ILineDataSet getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	/** The chart works its ranges out afresh on each draw, so nothing is cached to refresh. */
	public void notifyDataChanged() {
	}
}
