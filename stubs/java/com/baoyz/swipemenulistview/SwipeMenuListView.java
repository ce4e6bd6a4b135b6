// Stand-in for baoyz SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuListView: each row is wrapped with the
// buttons of its SwipeMenu, shown by a left swipe or a long press on the row (a right swipe hides them); a click on a
// button calls onMenuItemClick(position, menu, index) and hides the menu when that returns false.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private int openPosition = -1;
	private float downX, downY;
	private int downPosition;
	private boolean swiping;
	private final int touchSlop;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Long press opens a row's menu only in this stub; in the library a left swipe is the sole
		// way to open it.
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				setOpenPosition(position);
				return true;
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private void setOpenPosition(int position) {
		openPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Row) {
				Row row = (Row) getChildAt(i);
				row.menuView.setVisibility(row.position == openPosition ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downPosition = pointToPosition((int) downX, (int) downY);
				swiping = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (!swiping && downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
						&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					// The menu is shown or hidden at once as soon as the drag passes the touch
					// slop, whereas the library slides the row with the finger and opens or closes
					// it by distance.
					setOpenPosition(dx < 0 ? downPosition : -1);
				}
				break;
		}
		if (swiping) {
			if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				swiping = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private static class Row extends LinearLayout {
		View contentView;
		LinearLayout menuView;
		SwipeMenu menu;
		int position;

		Row(Context context) {
			super(context);
		}
	}

	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row;
			if (convertView instanceof Row) {
				row = (Row) convertView;
			} else {
				row = new Row(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				row.menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(row.menu);
				}
				row.menuView = new LinearLayout(getContext());
				for (int i = 0; i < row.menu.items.size(); i++) {
					row.menuView.addView(createButton(row, i));
				}
				// The menu sits beside the content, which shrinks when it shows, while the library
				// keeps it off-screen to the right until swiped into view.
				row.addView(row.menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			View content = adapter.getView(position, row.contentView, row);
			if (content != row.contentView) {
				if (row.contentView != null) {
					row.removeView(row.contentView);
				}
				row.contentView = content;
				row.addView(content, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
			row.position = position;
			row.menuView.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
			return row;
		}

		private View createButton(final Row row, final int index) {
			SwipeMenuItem item = row.menu.items.get(index);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.title);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			button.setTextColor(item.titleColor);
			button.setBackground(item.background);
			button.setLayoutParams(new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener == null
							|| !onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index)) {
						setOpenPosition(-1);
					}
				}
			});
			return button;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
