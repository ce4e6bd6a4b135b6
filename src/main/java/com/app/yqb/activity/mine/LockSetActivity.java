/*
 * Settings screen that turns the gesture lock on or off. The lock counts as enabled only when a
 * pattern string and the ISLOCK flag are both saved in the "yqb" preferences; onResume reads them
 * again on every return, so the checkbox and the change-pattern row match what is stored, for
 * example after LockSetupActivity closes. Turning the box on sets the flag and opens setup when no
 * pattern exists; turning it off removes the pattern and clears the flag.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.app.yqb.util.Constant;
import com.app.yqb.util.Logger;
import com.app.yqb.util.SharedPreferencesUtils;

public class LockSetActivity extends BaseActivity {
	private ImageView backBtn;
	private CheckBox checkBox;
	private RelativeLayout updateLockRel;

	@Override
	protected void processLogic() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("yqb",
                MODE_PRIVATE);
		String lockPattenString = settings.getString(Constant.LOCK_KEY, null);
		Boolean isLock = settings.getBoolean("ISLOCK", false);
		Logger.v(isLock+"");
		// A true ISLOCK alone is not enough: with no saved pattern the box shows unchecked.
		if (lockPattenString != null && isLock) {
			//手势密码已经设置了
			checkBox.setChecked(true);
			updateLockRel.setVisibility(View.VISIBLE);
		} else {
			//手势密码没有设置
			checkBox.setChecked(false);
			updateLockRel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_gesturelock_set);
	}

	@Override
	protected void findViewById() {
		backBtn = (ImageView) findViewById(R.id.title_back_btn);
		((TextView) findViewById(R.id.title_textview)).setText("手势锁设置");
		checkBox = (CheckBox) findViewById(R.id.gesturelockSet_checkbox);
		updateLockRel = (RelativeLayout) findViewById(R.id.gesturelockSet_updateRel);

	}

	@Override
	protected void setListener() {
		backBtn.setOnClickListener(new MyListener());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// isPressed filters out the setChecked calls made in onResume, so only a user tap
				// writes preferences.
				if (buttonView.isPressed()) {
					if(isChecked){
						//设置手势密码
						SharedPreferences settings = getSharedPreferences(
								"yqb", MODE_PRIVATE);
						String lockPattenString = settings.getString(Constant.LOCK_KEY,
								null);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("ISLOCK", true);
						editor.commit();
						if (lockPattenString == null) {
							Intent intent = new Intent(LockSetActivity.this,
									LockSetupActivity.class);
							// REORDER_TO_FRONT brings an existing LockSetupActivity forward
							// instead of stacking a new one.
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
						updateLockRel.setVisibility(View.VISIBLE);
					}else{
						//手势密码已经被清除
						SharedPreferencesUtils pref = new SharedPreferencesUtils(context, "yqb");
				        pref.remove(Constant.LOCK_KEY);
				        pref.setParam("ISLOCK", false);
				        updateLockRel.setVisibility(View.GONE);
					}
				}
			}
		});
		updateLockRel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This row is visible only while the lock is on.
				Intent intent = new Intent(context,LockUpdateActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private class MyListener implements View.OnClickListener{
	
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				LockSetActivity.this.finish();
				break;

			default:
				break;
			}
		}
	}
}
