/*
 * Asks the user to redraw the saved gesture pattern before they may set a new one. findViewById
 * reads the string stored under Constant.LOCK_KEY in the "yqb" preferences, turns it into a cell
 * list and attaches the pattern view's listener. onPatternDetected compares each finished drawing
 * with that list and, on a match, opens LockSetupActivity and closes this screen.
 */
package com.app.yqb.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.Constant;
import com.app.yqb.util.GlideTool;
import com.c1.yqb.widget.LockPatternView;

import java.util.List;

/**
 * 类描述 :验证手势密码
 */
public class LockUpdateActivity extends BaseActivity implements LockPatternView.OnPatternListener{
	
	/**
	 * Saved pattern decoded in findViewById; every finished drawing is compared with it.
	 */
	private List<LockPatternView.Cell> lockPattern;
	private LockPatternView lockPatternView;
	private ImageView lockPhotoImg,lockLogoImg;

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lockupdate);
		
	}

	@Override
	protected void findViewById() {
		
		SharedPreferences sp = getSharedPreferences("yqb", MODE_PRIVATE);
		String patternString = sp.getString(Constant.LOCK_KEY, null);
		
		// The screen closes when there is no token id or no saved pattern, since there is nothing
		// to check the drawing against.
		if(MyAPP.getInstance().getLoginUserInfo().getTokenId() == null){
			finish();
		}else{
			if(patternString == null){
				// 还没有保存密码
				finish();
			}else{
				// 说明有保存的密码
				lockPattern = LockPatternView.stringToPattern(patternString);
				lockPatternView = (LockPatternView) findViewById(R.id.updatelock_pattern);	
				lockPatternView.setOnPatternListener(this);
				lockPhotoImg = (ImageView) findViewById(R.id.lock_photoImg);
				lockLogoImg = (ImageView) findViewById(R.id.lock_logoImg);
				if (MyAPP.getInstance().getLoginUserInfo().getUserAvatar()!=null) {
					GlideTool.loadCirclePic(mActivity, MyAPP.getInstance()
							.getLoginUserInfo().getUserAvatar(), lockPhotoImg);
					lockPhotoImg.setVisibility(View.VISIBLE);
					lockLogoImg.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void setListener() {
		
	}

	
	@Override
	public void onPatternStart() {
		
	}

	@Override
	public void onPatternCleared() {
		
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A wrong drawing only marks and clears the view and shows a toast; no attempt count is
		// kept here, so the user can keep retrying.
		if(pattern.equals(lockPattern)){
			// 输入正确 ,进入设置页面
			Intent intent = new Intent(this, LockSetupActivity.class);
			startActivity(intent);
			finish();
		}else{
			// 输入错误
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			lockPatternView.clearPattern();
			Toast.makeText(this, "\u624b\u52bf\u5bc6\u7801\u4e0d\u5bf9", Toast.LENGTH_SHORT).show();
		}
	}

}
