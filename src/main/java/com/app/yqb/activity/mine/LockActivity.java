/*
 * Gesture-lock screen that blocks the app until the stored pattern is drawn. On creation it reads
 * the pattern, the lock flag and the remaining-attempt count from the "yqb" preferences, and
 * closes at once when there is no user token or no enabled pattern. Each wrong pattern decrements
 * and saves the count; reaching zero wipes login and lock data and sends the user to
 * LoginActivity. A correct pattern removes the saved count and closes the screen.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.Constant;
import com.app.yqb.util.ExitApplication;
import com.app.yqb.util.ExitClearUtil;
import com.app.yqb.util.GlideTool;
import com.c1.yqb.widget.LockPatternView;

import java.util.List;

// 输入解锁密码锁屏界面
public class LockActivity extends BaseActivity implements
        LockPatternView.OnPatternListener {
	private LockPatternView lockPatternView;
	/**
	 * Remaining attempts; 3 is used only when no LOCKWRONG value is stored.
	 */
	private int countWrong = 3;
	private TextView countTv;
	private TextView otherLogintV;
	/** 密码 */
	private List<LockPatternView.Cell> lockPattern;
	private AlertDialog myDialog;
	private ImageView lockPhotoImg,lockLogoImg;
	/**
	 * Time of the last back press; starting at 0 means the first press always counts as more than
	 * 2000 ms later.
	 */
	private long exitTime;

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lock);
		// 初始化密码
		SharedPreferences settings = getSharedPreferences("yqb",
                MODE_PRIVATE);
		String previousLock = settings.getString(Constant.LOCK_KEY, null);
		Boolean isLock = settings.getBoolean("ISLOCK", false);
		//错误次数跨越锁屏保存，离开再进入不重置
		countWrong = settings.getInt("LOCKWRONG", 3);

		if (MyAPP.getInstance().getLoginUserInfo().getTokenId() == null) {
			this.finish();
		} else {
			// The screen stays only when a pattern string is saved and ISLOCK is true; if either
			// is missing it finishes.
			if (previousLock != null && isLock) {
				lockPattern = LockPatternView.stringToPattern(previousLock);
			} else {
				this.finish();
			}
		}
	}

	@Override
	protected void findViewById() {
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		countTv = (TextView) findViewById(R.id.lock_countTv);
		otherLogintV = (TextView) findViewById(R.id.lock_otherLogin);
		lockPhotoImg = (ImageView) findViewById(R.id.lock_photoImg);
		lockLogoImg = (ImageView) findViewById(R.id.lock_logoImg);
		if(MyAPP.getInstance().getLoginUserInfo().getUserAvatar()!=null){
			GlideTool.loadCirclePic(mActivity, MyAPP.getInstance().getLoginUserInfo().getUserAvatar(), lockPhotoImg);
			lockPhotoImg.setVisibility(View.VISIBLE);
			lockLogoImg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		lockPatternView.setOnPatternListener(this);
		otherLogintV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogDeleteLock();
				
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only a finished pattern is acted on; the start, clear and per-cell callbacks do nothing.
	 */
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
		// List.equals compares element by element in order, so the cells must be drawn in the
		// stored sequence.
		if (pattern.equals(lockPattern)) {
			// Removing LOCKWRONG makes the next lock start again from the default of 3 attempts.
			getSharedPreferences("yqb", MODE_PRIVATE).edit().remove("LOCKWRONG").commit();
			this.finish();
		} else {
			// Example: starting at 3, the first miss stores 2 and shows two chances left; the
			// third miss stores 0 and forces a new login.
			countWrong--;
			getSharedPreferences("yqb", MODE_PRIVATE).edit().putInt("LOCKWRONG", countWrong).commit();
			if (countWrong <= 0) {
				Toast.makeText(LockActivity.this, "手势密码错误次数超限，请重新登录",
						Toast.LENGTH_SHORT).show();
				ExitClearUtil.clearLoginAndLockData(this);
				ExitApplication.getInstance().clearAllActivity();
				Intent intent = new Intent(LockActivity.this,
						LoginActivity.class);
				startActivity(intent);
				this.finish();
			}
			countTv.setText("密码错误，您还有" + countWrong + "次输入机会");
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			Toast.makeText(LockActivity.this, "手势密码不对", Toast.LENGTH_SHORT)
					.show();
			lockPatternView.clearPattern();
		}
	}
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back must be pressed twice within 2000 ms to exit the app; a single press shows a
	        // toast, and the event is consumed either way, so back never just closes the lock.
	        // Example: presses 1.5 s apart exit, presses 3 s apart only show the toast again.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {  
	            if (System.currentTimeMillis()-exitTime > 2000) {  
	                Toast.makeText(getApplicationContext(), "再按一次将退出", Toast.LENGTH_SHORT).show();                                 
	                exitTime = System.currentTimeMillis();  
	            } else {  
	                this.finish();
	                ExitApplication.getInstance().exit();
	            }  
	            return true; 
	        } 
	        return super.onKeyDown(keyCode, event);  
	    }
	 
	/**退出登录和清除手势密码数据
	 * 
	 */
	private void showDialogDeleteLock() {
		// The dialog is shown before its window gets the custom layout and size, so that layout
		// takes the place of the default content; cancel only dismisses, while the login button
		// does the same logout as running out of attempts.
		myDialog = new AlertDialog.Builder(LockActivity.this).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(true);
		Window window = myDialog.getWindow();  // 得到当前对话框  
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  // 设置宽高  
		window.setContentView(R.layout.dialog_delete_gesturelock);  
		
		window.findViewById(R.id.dialog_deleteGestureLock_cancelBtn).setOnClickListener(  
		        new View.OnClickListener() {  
		            @Override  
		            public void onClick(View v) {
		                myDialog.dismiss();
		            }  
		        });  
		
		window.findViewById(R.id.dialog_deleteGestureLock_loginBtn).setOnClickListener(  
		        new View.OnClickListener() {  
		            @Override  
		            public void onClick(View v) {
		            	
		                //清除用户数据
		            	ExitClearUtil.clearLoginAndLockData(LockActivity.this);
						//清空所有的activity记录
						ExitApplication.getInstance().clearAllActivity();
						//跳转到登录的activity
						Intent intent = new Intent(LockActivity.this,LoginActivity.class);
						startActivity(intent);
						myDialog.dismiss();
						LockActivity.this.finish();
		            }  
		        });  
	}
}
