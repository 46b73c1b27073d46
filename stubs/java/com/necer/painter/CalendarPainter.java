/* Stand-in for NCalendar's CalendarPainter (com.necer, not served): how one day cell looks. */
package com.necer.painter;

import android.widget.TextView;

import org.joda.time.LocalDate;

public interface CalendarPainter {

	void paint(TextView cell, LocalDate date, boolean selected, boolean enabled, boolean today);
}
