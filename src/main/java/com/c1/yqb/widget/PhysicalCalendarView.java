/*
 * Decides which days a CalendarView lets the user pick: past days, days outside an optional
 * booking window and days matching an off-day entry are refused. The setters only store raw
 * strings, which isSelectable re-parses through toDay on every call.
 */
package com.c1.yqb.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PhysicalCalendarView extends CalendarView {

	private String offDays, bookDayFrom, bookDayTo;

	public PhysicalCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnItemClickListener extends CalendarView.OnItemClickListener {
	}

	public void setOffDays(String offDays) {
		this.offDays = offDays;
	}

	public void setBookDayFrom(String bookDayFrom) {
		this.bookDayFrom = bookDayFrom;
	}

	public void setBookDayTo(String bookDayTo) {
		this.bookDayTo = bookDayTo;
	}

	/**
	 * An eight-digit value, dashes removed, is read as yyyyMMdd; anything else is parsed as an
	 * integer day count added to today(), so "3" means three days ahead.
	 */
	private static Date toDay(String value) {
		String v = value.trim().replace("-", "");
		if (v.length() == 8) {
			return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(v, new ParsePosition(0));
		}
		return addDays(today(), Integer.parseInt(v));
	}

	@Override
	protected boolean isSelectable(Date day) {
		if (day.before(today())
				|| (bookDayFrom != null && !bookDayFrom.trim().isEmpty() && day.before(toDay(bookDayFrom)))
				|| (bookDayTo != null && !bookDayTo.trim().isEmpty() && day.after(toDay(bookDayTo)))) {
			return false;
		}
		if (offDays != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(day);
			// Maps DAY_OF_WEEK to Monday=1 through Sunday=7: Monday (2+5)%7+1 = 1, Sunday
			// (1+5)%7+1 = 7.
			String weekday = String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
			for (String off : offDays.split(",")) {
				String o = off.trim();
				// Short entries match the weekday number; entries of eight or more characters are
				// compared as whole dates.
				if (o.equals(weekday) || (o.length() >= 8 && day.equals(toDay(o)))) {
					return false;
				}
			}
		}
		return true;
	}
}
