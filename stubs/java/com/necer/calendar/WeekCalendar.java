/* Stand-in for NCalendar's WeekCalendar (com.necer, not served): a pager of weeks (Sunday first)
 * within the date interval; tapping a day in the interval selects it, tapping one outside reports
 * it as disabled, and turning the page moves the selection by whole weeks. Each new selection,
 * and the first one (today, kept within the interval), is reported to the listener. */
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;

public class WeekCalendar extends BaseCalendar {

	private final CalendarPainter painter = new InnerPainter();
	private LocalDate start = LocalDate.now().minusYears(1), end = LocalDate.now().plusYears(1);
	private LocalDate selected;
	private OnCalendarChangedListener changedListener;
	private OnClickDisableDateListener disableListener;
	private boolean turning;

	public WeekCalendar(Context context) {
		this(context, null);
	}

	public WeekCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		selected = LocalDate.now();
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (!turning) {
					select(clamp(selected.plusWeeks(position - pageOf(selected))));
				}
			}
		});
		setup();
	}

	public CalendarPainter getCalendarPainter() {
		return painter;
	}

	/** Dates as "yyyy-MM-dd" (or unpadded "yyyy-M-d"). */
	public void setDateInterval(String startDate, String endDate) {
		start = DateTimeFormat.forPattern("yyyy-M-d").parseLocalDate(startDate);
		end = DateTimeFormat.forPattern("yyyy-M-d").parseLocalDate(endDate);
		selected = clamp(LocalDate.now());
		setup();
	}

	public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
		changedListener = listener;
		post(this::report);
	}

	public void setOnClickDisableDateListener(OnClickDisableDateListener listener) {
		disableListener = listener;
	}

	private void setup() {
		turning = true;
		setAdapter(new WeekPages());
		setCurrentItem(pageOf(selected), false);
		turning = false;
	}

	private LocalDate weekStart(LocalDate d) {
		return d.minusDays(d.getDayOfWeek() % 7);
	}

	private int pageOf(LocalDate d) {
		return Weeks.weeksBetween(weekStart(start), weekStart(d)).getWeeks();
	}

	private LocalDate clamp(LocalDate d) {
		return d.isBefore(start) ? start : d.isAfter(end) ? end : d;
	}

	private void onDayClick(LocalDate date) {
		if (date.isBefore(start) || date.isAfter(end)) {
			if (disableListener != null) {
				disableListener.onClickDisableDate(date);
			}
		} else {
			select(date);
		}
	}

	private void select(LocalDate date) {
		selected = date;
		for (int i = 0; i < getChildCount(); i++) {
			paintWeek((LinearLayout) getChildAt(i));
		}
		report();
	}

	private void report() {
		if (changedListener != null) {
			changedListener.onCalendarChange(this, selected.getYear(), selected.getMonthOfYear(), selected);
		}
	}

	private void paintWeek(LinearLayout week) {
		for (int i = 0; i < week.getChildCount(); i++) {
			TextView cell = (TextView) week.getChildAt(i);
			LocalDate d = (LocalDate) cell.getTag();
			painter.paint(cell, d, d.equals(selected), !d.isBefore(start) && !d.isAfter(end),
					d.equals(LocalDate.now()));
		}
	}

	private class WeekPages extends PagerAdapter {
		@Override
		public int getCount() {
			return pageOf(end) + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout week = new LinearLayout(getContext());
			LocalDate first = weekStart(start).plusWeeks(position);
			int size = (int) (36 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < 7; i++) {
				LocalDate d = first.plusDays(i);
				TextView cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setTag(d);
				cell.setOnClickListener(v -> onDayClick(d));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
				week.addView(cell, lp);
			}
			paintWeek(week);
			container.addView(week);
			return week;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
