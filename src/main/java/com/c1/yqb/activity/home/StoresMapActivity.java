/*
 * Shows a store's position as text where a map would be: actionStart packs longitude, latitude and
 * distance strings into the launching Intent under three private keys, and processLogic reads them
 * back by the same keys into one TextView, which findViewById must have bound first.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;

/**
 * 门店地图（地图以位置文字代替）
 */
public class StoresMapActivity extends BaseActivity {

	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	private static final String DISTANCE = "distance";

	private TextView mapTv;

	public static void actionStart(Context context, String longitude, String latitude, String distance) {
		Intent intent = new Intent(context, StoresMapActivity.class);
		intent.putExtra(LONGITUDE, longitude);
		intent.putExtra(LATITUDE, latitude);
		intent.putExtra(DISTANCE, distance);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_storesmap);
		setTitleTv("门店地图");
	}

	@Override
	protected void findViewById() {
		mapTv = (TextView) findViewById(R.id.storesmap_bmapView);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		String longitude = intent.getStringExtra(LONGITUDE);
		String latitude = intent.getStringExtra(LATITUDE);
		String distance = intent.getStringExtra(DISTANCE);
		// A missing extra reads as null and prints as the word null; distance gets an m suffix
		// with no conversion, so "120" shows as 120m.
		mapTv.setText("经度：" + longitude + "\n纬度：" + latitude + "\n距离：" + distance + "m");
	}
}
