/* Stand-in for NCalendar's InnerPainter (com.necer, not served): the default look of a day cell -
 * the day number, the selected day on a filled circle, disabled days greyed. */
package com.necer.painter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import org.joda.time.LocalDate;

public class InnerPainter implements CalendarPainter {

	@Override
	public void paint(TextView cell, LocalDate date, boolean selected, boolean enabled, boolean today) {
		cell.setText(today ? "今" : String.valueOf(date.getDayOfMonth()));
		cell.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
		cell.setTextColor(selected ? Color.WHITE : enabled ? 0xFF333333 : 0xFFBBBBBB);
		GradientDrawable circle = null;
		if (selected) {
			circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(0xFF2CBB6B);
		}
		cell.setBackground(circle);
	}
}
