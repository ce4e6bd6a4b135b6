/*
 * Image carousel with a page counter: loadData installs a ViewPager adapter that creates one
 * ImageView per URL and loads it through Glide, while a page-change listener keeps the
 * current-page number in step and the total is set once per load.
 */
package com.c1.yqb.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.c1.yqb.R;

import java.util.List;

public class ImageCycleView extends FrameLayout {

	private ViewPager viewPager;
	private TextView tvCurPage, tvPageTotal;

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_image_cycle, this);
		viewPager = (ViewPager) findViewById(R.id.vp_image_cycle);
		tvCurPage = (TextView) findViewById(R.id.tv_image_cycle_curPage);
		tvPageTotal = (TextView) findViewById(R.id.tv_image_cycle_pageTotal);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so page index 0 shows as 1.
				tvCurPage.setText(String.valueOf(position + 1));
			}
		});
	}

	public void loadData(final List<String> urls) {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Reads the captured list on each call, so changing its size after loading without
				// calling loadData again leaves the pager out of step with its adapter.
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, which lets destroyItem remove it
				// directly.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Glide.with(getContext()).load(urls.get(position)).into(imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// For three URLs the counter reads 1/3; an empty list shows 0/0.
		tvCurPage.setText(urls.isEmpty() ? "0" : "1");
		tvPageTotal.setText("/" + urls.size());
	}
}
