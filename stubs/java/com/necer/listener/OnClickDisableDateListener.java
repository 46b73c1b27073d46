/* Stand-in for NCalendar's OnClickDisableDateListener (com.necer, not served): a date outside the
 * allowed interval was tapped. */
package com.necer.listener;

import org.joda.time.LocalDate;

public interface OnClickDisableDateListener {

	void onClickDisableDate(LocalDate localDate);
}
