/*
 * Shows a static about page with a titled header whose back image closes the activity; no data is
 * loaded.
 */
package com.c1.yqb.activity.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;

/**
 * 关于我们
 * 
 *
 */
public class AboutUsActivity extends BaseActivity {
	
	private ImageView backBtn;

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	protected void findViewById() {
		// setListener dereferences backBtn, so this lookup must run before it.
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		TextView titleTv = (TextView) findViewById(R.id.title_textview);
		titleTv.setText("关于我们");
	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
	}

	private class MyListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the back button is registered, so the default branch does nothing.
			switch (v.getId()) {
			case R.id.title_back_btn:
				finish();
				break;

			default:
				break;
			}
		}
		
	}

}
