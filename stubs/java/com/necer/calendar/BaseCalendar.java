/* Stand-in for NCalendar's BaseCalendar (com.necer, not served): the pager all calendars are. */
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public abstract class BaseCalendar extends ViewPager {

	public BaseCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
