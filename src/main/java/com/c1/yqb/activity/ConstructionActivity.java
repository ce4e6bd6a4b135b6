package com.c1.yqb.activity;

import android.content.Context;
import android.content.Intent;

import com.c1.yqb.R;

/**
 * 页面建设中
 */
public class ConstructionActivity extends BaseActivity {

	private static final String TITLE = "title";

	public static void actionStart(Context context, String title) {
		Intent intent = new Intent(context, ConstructionActivity.class);
		intent.putExtra(TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.home_activity_construction);
		setTitleTv(getIntent().getStringExtra(TITLE));
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}
}
