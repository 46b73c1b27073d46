/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the X axis, drawn along
 * the bottom. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	/**
	 * Ignored: labels always go along the bottom, while MPAndroidChart defaults to TOP.
	 */
	private XAxisPosition position = XAxisPosition.BOTTOM;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}
}
