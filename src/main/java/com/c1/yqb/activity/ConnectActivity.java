package com.c1.yqb.activity;

import android.content.Context;
import android.content.Intent;

import com.c1.yqb.R;

/**
 * 外部服务（即将开通）
 */
public class ConnectActivity extends BaseActivity {

	private static final String TITLE = "title";

	public static void actionStart(Context context, String title) {
		Intent intent = new Intent(context, ConnectActivity.class);
		intent.putExtra(TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.home_activity_connect);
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
