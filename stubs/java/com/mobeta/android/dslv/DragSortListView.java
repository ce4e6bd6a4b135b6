// Stand-in for com.mobeta.android.dslv.DragSortListView: with dragging enabled, a row pressed and moved vertically
// follows the finger; on release drop(from, to) is called with the row under the finger as the target.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private boolean dragEnabled;
	private int from = INVALID_POSITION;
	private float downY;
	private View dragView;
	private final int touchSlop;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!dragEnabled || dropListener == null) {
			return super.dispatchTouchEvent(ev);
		}
		float y = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				from = pointToPosition((int) ev.getX(), (int) y);
				downY = y;
				dragView = null;
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragView == null && from != INVALID_POSITION && Math.abs(y - downY) > touchSlop) {
					dragView = getChildAt(from - getFirstVisiblePosition());
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (dragView != null) {
					// Only the pressed row is shifted; unlike the library, which floats a copy of
					// the row and moves the other rows aside, neighbouring rows stay in place.
					dragView.setTranslationY(y - downY);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragView != null) {
					dragView.setTranslationY(0);
					dragView = null;
					if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
						int to = getFirstVisiblePosition();
						for (int i = 0; i < getChildCount(); i++) {
							if (getChildAt(i).getTop() <= y) {
								to = getFirstVisiblePosition() + i;
							}
						}
						dropListener.drop(from, Math.min(to, getCount() - 1));
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
