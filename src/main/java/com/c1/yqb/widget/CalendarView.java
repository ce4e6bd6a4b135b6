/*
 * Draws one month as a grid of a weekday header row plus six week rows, and lets taps select a
 * single day or a date range. month holds midnight on the first day of the shown month. dayAt maps
 * a grid index from 0 to 41 to a date in that month, and both onDraw and onTouchEvent use it. Each
 * accepted tap updates the selection, redraws the view and passes the start, end and tapped dates
 * to onItemClickListener. Days before today plus aheadBeforeDay are drawn light grey unless
 * selected, and taps on them are ignored.
 */
package com.c1.yqb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends View {

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * Kept at day 1, 00:00: the constructor sets it from today(), and the month buttons only add
	 * whole months.
	 */
	private final Calendar month = Calendar.getInstance();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean selectMore;
	private int aheadBeforeDay;
	private Date selectedStartDate, selectedEndDate;
	private OnItemClickListener onItemClickListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		month.setTime(today());
		month.set(Calendar.DAY_OF_MONTH, 1);
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setColor(Color.parseColor("#3fa9f5"));
	}

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	public void setAheadBeforeDay(int aheadBeforeDay) {
		this.aheadBeforeDay = aheadBeforeDay;
		invalidate();
	}

	public String getYearAndmonth() {
		// Calendar months count from 0, hence the +1; month index 2 prints as "03".
		return String.format(Locale.US, "%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
	}

	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	static Date today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	protected boolean isSelectable(Date day) {
		// aheadBeforeDay moves the first allowed day. A value of 0 allows today onward, 2 starts
		// two days after today, and a negative value opens past days.
		return !day.before(addDays(today(), aheadBeforeDay));
	}

	private Date dayAt(int index) {
		// DAY_OF_WEEK counts Sunday as 1, which matches the Sunday-first header, so day 1 lands in
		// its weekday column. Example: a month starting on Wednesday (4) leaves indexes 0 to 2
		// empty and puts day 1 at index 3. In a 31-day month, index 33 is then day 31 and index 34
		// returns null.
		int offset = index - (month.get(Calendar.DAY_OF_WEEK) - 1);
		if (offset < 0 || offset >= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return null;
		}
		return addDays(month.getTime(), offset);
	}

	private boolean isSelected(Date day) {
		if (selectedStartDate == null) {
			return false;
		}
		// A start without an end, as while waiting for a range's second tap, counts as a one-day
		// selection. Both ends are inclusive.
		Date end = selectedEndDate == null ? selectedStartDate : selectedEndDate;
		return !day.before(selectedStartDate) && !day.after(end);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is six sevenths of the width, but onDraw splits it into seven rows, so each
		// cell's height is six sevenths of its width.
		setMeasuredDimension(width, width * 6 / 7);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f, cellH = getHeight() / 7f;
		textPaint.setTextSize(cellH * 0.4f);
		float baseline = cellH / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
		textPaint.setColor(Color.parseColor("#666666"));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * (i + 0.5f), baseline, textPaint);
		}
		// Taken once per draw so the equals check below compares against midnight, the same time
		// of day that dayAt returns.
		Date today = today();
		for (int i = 0; i < 42; i++) {
			Date day = dayAt(i);
			if (day == null) {
				continue;
			}
			float cx = cellW * (i % 7 + 0.5f), top = cellH * (i / 7 + 1);
			if (isSelected(day)) {
				canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) * 0.42f, selectedPaint);
				textPaint.setColor(Color.WHITE);
			} else if (!isSelectable(day)) {
				textPaint.setColor(Color.parseColor("#cccccc"));
			} else if (day.equals(today)) {
				textPaint.setColor(Color.parseColor("#ff6600"));
			} else {
				textPaint.setColor(Color.parseColor("#333333"));
			}
			Calendar c = Calendar.getInstance();
			c.setTime(day);
			canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, top + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int column = (int) (event.getX() / (getWidth() / 7f));
			// Subtracts the header row, so a tap on the weekday names gives -1 and is ignored.
			int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
			Date downDate = row < 0 || row > 5 || column > 6 ? null : dayAt(row * 7 + column);
			if (downDate != null && isSelectable(downDate)) {
				// Starts a new selection unless range mode is waiting for its second tap. In
				// single mode, start and end are the same day.
				if (!selectMore || selectedStartDate == null || selectedEndDate != null) {
					selectedStartDate = downDate;
					selectedEndDate = selectMore ? null : downDate;
				} else if (downDate.before(selectedStartDate)) {
					// A second tap before the start swaps the two: start on the 10th, then a tap
					// on the 5th, gives start 5th and end 10th.
					selectedEndDate = selectedStartDate;
					selectedStartDate = downDate;
				} else {
					selectedEndDate = downDate;
				}
				invalidate();
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
				}
			}
		}
		// Returns true for every event, including ACTION_DOWN, because a view that declines the
		// down event receives no ACTION_UP.
		return true;
	}
}
