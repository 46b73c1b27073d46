/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a Y axis, on the left or
 * right of the chart. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
