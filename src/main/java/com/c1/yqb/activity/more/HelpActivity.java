/*
 * Runs a four-page swipeable help guide with a row of dot indicators that follow the selected
 * page. findViewById inflates the pages into the shared views list, and setListener builds one dot
 * per page and wires the pager and its listener. The adapter hands the same view instances back to
 * the pager, and the listener tracks the selected index in pos and closes the activity when the
 * user keeps dragging past the last page.
 */
package com.c1.yqb.activity.more;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页
 */
public class HelpActivity extends BaseActivity {

	private LinearLayout.LayoutParams linearParams;
	private TextView nextTv;
	private ViewPager viewPager;
	LinearLayout group;
	List<ImageView> images = new ArrayList<>();
	List<View> views = new ArrayList<>();

	private int pos = 0;
	/**
	 * Latest scroll state from onPageScrollStateChanged, read by onPageScrolled to tell a user
	 * drag from a settling scroll.
	 */
	private int currentPageScrollStatus;

	@Override
	protected void processLogic() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_help);
	}

	@Override
	protected void findViewById() {
		group = (LinearLayout) findViewById(R.id.activity_help_points);
		views.add(getLayoutInflater().inflate(R.layout.help_first, null));
		views.add(View.inflate(this, R.layout.help_second, null));
		views.add(View.inflate(this, R.layout.help_third, null));
		View view = getLayoutInflater().inflate(R.layout.help_four, null);
		views.add(view);
		nextTv = (TextView) view.findViewById(R.id.help_third_tv);
		nextTv.setVisibility(View.GONE);

		viewPager = (ViewPager) findViewById(R.id.activity_help_viewpager);

	}

	@Override
	protected void setListener() {
		for (int i = 0; i < views.size(); i++) {

			ImageView imageView = new ImageView(this);
			if (i == 0) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator);
			}

			group.addView(imageView);
			// The params are read only after addView, because the LinearLayout then supplies
			// default LinearLayout.LayoutParams; before that they would be null. The margins are 3
			// raw pixels.
			linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			linearParams.leftMargin = 3;
			linearParams.rightMargin = 3;
			imageView.setLayoutParams(linearParams);
			images.add(imageView);
		}

		viewPager.setAdapter(new MyPagerAdapter());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurrentPos(position);
				for (int i = 0; i < images.size(); i++) {
					images.get(i).setImageResource(R.drawable.page_indicator);
				}
				// Indexing images by page position relies on one dot having been created for each
				// entry in views.
				images.get(position).setImageResource(R.drawable.page_indicator_focused);
			}

			public void setCurrentPos(int position) {

				pos = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 在最后一页继续拖动时关闭帮助页
				if (pos == views.size() - 1 && positionOffsetPixels == 0) {
					// With four pages this runs when pos is 3 and the offset is zero, as when a
					// drag on the last page cannot move the pager further; requiring the dragging
					// state ignores zero-offset callbacks from settling scrolls.
					if (currentPageScrollStatus == ViewPager.SCROLL_STATE_DRAGGING) {
						finish();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				currentPageScrollStatus = state;
			}
		});

	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(android.view.View container, int position, Object object) {

			// Pages are removed but kept in views, so instantiateItem adds the same instance back
			// later.
			viewPager.removeView(views.get(position));
		}

		/**
		 * 当notifyDataSetChanged()方法执行的时候被调用
		 */
		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(android.view.View container, int position) {

			viewPager.addView(views.get(position));

			return views.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			viewPager.addView(views.get(position));

			return views.get(position);
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public boolean isViewFromObject(android.view.View view, Object object) {

			return view == object;
		}
	}
}
