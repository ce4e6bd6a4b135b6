/*
 * Three-by-three pattern input: touches map to cells through cellAt, detectAndAddHit appends each
 * newly hit cell, first filling an unselected middle cell skipped by a jump of two, and onDraw
 * paints from the shared pattern list and selected grid. Listener callbacks mark start, each added
 * cell, release and clearing; patternToString and stringToPattern convert to and from one digit
 * per cell.
 */
package com.c1.yqb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

	public static class Cell {
		/**
		 * One shared instance per position, so Cell.of returns the same object for equal
		 * coordinates and cells can be compared with ==.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors pattern membership so detectAndAddHit can reject a repeated cell without scanning
	 * the list; both must be reset together, as clearPattern does.
	 */
	private final boolean[][] selected = new boolean[3][3];
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener onPatternListener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean inProgress;
	private float inProgressX = -1, inProgressY = -1;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				selected[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Each cell becomes row * 3 + column, so (0,0),(1,1),(2,2) becomes "048".
	 */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/**
	 * Digit n maps back to row n / 3 and column n % 3, so "048" yields (0,0),(1,1),(2,2); a
	 * character other than 0 to 8 makes Cell.of throw.
	 */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		for (int i = 0; i < string.length(); i++) {
			int n = string.charAt(i) - '0';
			result.add(Cell.of(n / 3, n % 3));
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With no height limit the view asks for a square of the full width; otherwise it takes
		// the smaller side, e.g. 600 wide by 800 tall measures 600 by 600.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float centerX(int column) {
		return getWidth() / 3f * (column + 0.5f);
	}

	private float centerY(int row) {
		return getHeight() / 3f * (row + 0.5f);
	}

	private Cell cellAt(float x, float y) {
		float squareW = getWidth() / 3f, squareH = getHeight() / 3f;
		int column = (int) (x / squareW), row = (int) (y / squareH);
		// The int cast truncates toward zero, so x between -1 and 0 would give column 0; the sign
		// check rejects those, and row or column 3 means the touch is past the far edge.
		if (x < 0 || y < 0 || row > 2 || column > 2) {
			return null;
		}
		float dx = x - centerX(column), dy = y - centerY(row);
		// A touch hits only within 0.35 of a square's side from its center: in a 300 by 300 view,
		// (60,40) is about 14 from (50,50) and hits (0,0), while (90,90) is about 57 away and
		// misses.
		float radius = Math.min(squareW, squareH) * 0.35f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	private void addCell(Cell cell) {
		selected[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			onPatternListener.onPatternCellAdded(pattern);
		}
	}

	/**
	 * Returns null for a miss or a cell already in the pattern, so sliding back over a selected
	 * cell adds nothing.
	 */
	private Cell detectAndAddHit(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
			return null;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			int gapRow = Math.abs(dRow) == 2 ? last.getRow() + dRow / 2 : last.getRow();
			int gapColumn = Math.abs(dColumn) == 2 ? last.getColumn() + dColumn / 2 : last.getColumn();
			// A jump of two in row or column with no step of one in the other crosses a middle
			// cell: (0,0) to (2,2) adds (1,1) first and (0,0) to (0,2) adds (0,1), while (0,0) to
			// (2,1) adds no gap cell.
			if ((Math.abs(dRow) == 2 || Math.abs(dColumn) == 2) && (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1)
					&& !selected[gapRow][gapColumn]) {
				addCell(Cell.of(gapRow, gapColumn));
			}
		}
		addCell(cell);
		return cell;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each new touch starts from an empty pattern and resets the display mode to
				// Correct.
				clearPattern();
				if (detectAndAddHit(x, y) != null) {
					inProgress = true;
					if (onPatternListener != null) {
						onPatternListener.onPatternStart();
					}
				} else {
					inProgress = false;
					if (onPatternListener != null) {
						onPatternListener.onPatternCleared();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Batched intermediate points are replayed so a fast swipe still hits each cell it
				// passes.
				for (int i = 0; i < event.getHistorySize(); i++) {
					moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				moveTo(x, y);
				break;
			case MotionEvent.ACTION_UP:
				// Release reports the pattern only if it has cells; the listener gets the live
				// list, which the next touch-down or clearPattern empties.
				if (!pattern.isEmpty()) {
					inProgress = false;
					if (onPatternListener != null) {
						onPatternListener.onPatternDetected(pattern);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				inProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
				break;
		}
		inProgressX = x;
		inProgressY = y;
		invalidate();
		return true;
	}

	private void moveTo(float x, float y) {
		// Covers a gesture that began outside every cell: the first cell reached while moving
		// starts it.
		if (detectAndAddHit(x, y) != null && pattern.size() == 1 && !inProgress) {
			inProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Circle radius is 0.3 of a cell's side: in a 300-pixel view it is 30, the line is 4.5
		// wide and the inner dot 10.5.
		float radius = Math.min(getWidth(), getHeight()) / 3f * 0.3f;
		int color = displayMode == DisplayMode.Wrong ? Color.parseColor("#f05050") : Color.parseColor("#3fa9f5");
		linePaint.setColor(color);
		linePaint.setStrokeWidth(radius * 0.15f);
		dotPaint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), linePaint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), inProgressX, inProgressY, linePaint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				circlePaint.setColor(selected[i][j] ? color : Color.parseColor("#cccccc"));
				canvas.drawCircle(centerX(j), centerY(i), radius, circlePaint);
				if (selected[i][j]) {
					canvas.drawCircle(centerX(j), centerY(i), radius * 0.35f, dotPaint);
				}
			}
		}
	}
}
