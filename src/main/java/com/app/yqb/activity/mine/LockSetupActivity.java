/*
 * Walks the user through drawing a gesture pattern twice and saves it in the "yqb" preferences
 * once both drawings match. The pattern view reports each finished drawing to onPatternDetected,
 * which keeps the first drawing, compares the second and sets the step field. updateView then sets
 * the buttons, title and input state for that step. Steps 2 and 4 click the right button
 * themselves, so onClick moves from step 2 to step 3 at once, and on a match at step 4 it saves
 * the pattern and closes the screen. A mismatch at step 4 goes back to step 1 and discards the
 * first drawing.
 */
package com.app.yqb.activity.mine;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.Constant;
import com.app.yqb.util.GlideTool;
import com.c1.yqb.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 :手势密码设置
 */
public class LockSetupActivity extends BaseActivity implements
		LockPatternView.OnPatternListener, View.OnClickListener {
	/**
	 * Steps run 1 → 2 → 3 → 4; step 2 and a confirmed step 4 each last only until their automatic
	 * button click.
	 */
	private static final int STEP_1 = 1; // 设置密码
	private static final int STEP_2 = 2; // 继续和重置
	private static final int STEP_3 = 3; // 再次绘制密码
	private static final int STEP_4 = 4; // 确认和重置

	private LockPatternView lockPatternView;
	private Button leftButton, rightButton;
	private TextView titleTv;
	
	private ImageView lockPhotoImg,lockLogoImg;
	private int step;
	/**
	 * Holds the first drawing; null means no drawing has been taken yet, which is how
	 * onPatternDetected tells a first drawing from a second.
	 */
	private List<LockPatternView.Cell> choosePattern;
	private boolean confirm = false; // 标志是否在STEP 4步骤确认过密码 ,只有在STEP 4确认密码的时候才会走true；

	@Override
	protected void processLogic() {
		// Entering step 1 through updateView clears choosePattern and confirm and enables input
		// before the user draws anything.
		step = STEP_1;
		updateView();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lock_setup);
	}

	@Override
	protected void setListener() {
		lockPatternView.setOnPatternListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		lockPatternView = (LockPatternView) findViewById(R.id.lockSetup_pattern);
		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
		titleTv = (TextView) findViewById(R.id.lockSteup_titleTv);
		lockPhotoImg= (ImageView) findViewById(R.id.lock_photoImg);
		lockLogoImg = (ImageView) findViewById(R.id.lock_logoImg);
		// The avatar replaces the logo only when one is set; otherwise the layout's default
		// visibility stays.
		if (MyAPP.getInstance().getLoginUserInfo().getUserAvatar()!=null) {
			GlideTool.loadCirclePic(mActivity, MyAPP.getInstance()
					.getLoginUserInfo().getUserAvatar(), lockPhotoImg);
			lockPhotoImg.setVisibility(View.VISIBLE);
			lockLogoImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据step的值来更新视图
	 */
	private void updateView() {
		switch (step) {
		case STEP_1: {
			leftButton.setText("\u53d6\u6d88");
			rightButton.setText("");
			rightButton.setEnabled(false);
			titleTv.setText("\u8bf7\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801");
			// Clearing choosePattern makes the next drawing count as a first drawing, both on
			// start and after a mismatch at step 4.
			choosePattern = null;
			confirm = false;
			lockPatternView.clearPattern(); // 清除密码
			lockPatternView.enableInput();
			break;
		}
		case STEP_2: {
			leftButton.setText("\u91cd\u8bbe");
			rightButton.setText("\u7ee7\u7eed");
			rightButton.setEnabled(true);
			lockPatternView.disableInput();
			// The click lands in onClick's step 2 branch, which moves straight to step 3, so the
			// user never has to press continue.
			rightButton.performClick(); // 执行按钮的点击事件
			break;
		}
		case STEP_3: {
			leftButton.setText("\u53d6\u6d88");
			rightButton.setText("");
			rightButton.setEnabled(false);
			titleTv.setText("\u8bf7\u518d\u6b21\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		}
		case STEP_4: {
			leftButton.setText("\u53d6\u6d88");
			// 输入正确
			if (confirm) {
				rightButton.setText("\u786e\u8ba4");
				rightButton.setEnabled(true);
				lockPatternView.disableInput();
				// This click runs onClick's step 4 branch, which saves choosePattern and finishes
				// the activity.
				rightButton.performClick();
			} else {
				// 输入错误
				rightButton.setText("");
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				rightButton.setEnabled(false);
				// 弹出Toast进行提示
				Toast.makeText(this, "\u624b\u52bf\u5bc6\u7801\u8f93\u5165\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801",
						Toast.LENGTH_SHORT).show();
				// 回到第一步
				step = STEP_1;
				// Calling updateView again with step 1 resets the title, buttons and first drawing
				// after the toast.
				updateView();
			}
			break;
		}
		}
	}

	/**
	 * 左右按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			// The left button cancels at every step except step 2, where it acts as reset and
			// returns to step 1.
			if (step == STEP_1 || step == STEP_3 || step == STEP_4) {
				finish();
			} else if (step == STEP_2) {
				step = STEP_1;
				updateView();
			}
			break;
		case R.id.right_btn:
			if (step == STEP_2) {
				step = STEP_3;
				updateView();
			} else if (step == STEP_4) {
				// 保存手势密码
				SharedPreferences sp = getSharedPreferences("yqb", MODE_PRIVATE);
				// The key comes from Constant.LOCK_KEY, which LoginActivity sets per mobile
				// number, so each account keeps its own pattern; commit writes before the ISLOCK
				// flag is stored.
				sp.edit()
						.putString(Constant.LOCK_KEY,
								LockPatternView.patternToString(choosePattern))
						.commit();

				// 存入状态值
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("ISLOCK", true);
				editor.commit();

				finish();
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");

	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");

	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// A drawing of fewer than four cells leaves the step unchanged, so the user redraws at the
		// same step; e.g. three cells at step 3 keeps choosePattern and stays at step 3.
		if (pattern.size() < 4) {
			// 至少连接4个点,重试
			Toast.makeText(this, "\u81f3\u5c11\u8fde\u63a54\u4e2a\u70b9\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			lockPatternView.clearPattern();
		} else {
			if (choosePattern == null) {
				// Copied into a new list so the saved drawing is a separate list object from the
				// one the view passes in.
				choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
				Log.d(TAG, "choosePattern set");
				step = STEP_2;
				updateView();
			} else {
				Log.d(TAG, "pattern drawn again");
				// List.equals compares element by element in order, so the same dots joined in
				// another order count as a mismatch.
				if (choosePattern.equals(pattern)) {
					Log.d(TAG, "pattern matched");
					confirm = true;
				} else {
					confirm = false;
				}
				step = STEP_4;
				updateView();
			}
		}
	}

}
