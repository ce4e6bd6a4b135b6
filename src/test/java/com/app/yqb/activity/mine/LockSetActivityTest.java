/*
 * Tests gesture-lock setup, change and unlock on the real screens: SafeSetActivity,
 * LockSetActivity, LockSetupActivity, LockUpdateActivity and LockActivity. draw() feeds a pattern
 * straight to each LockPatternView's listener, skipping touches. Results are read from the shared
 * preferences file, where the pattern is saved under LOCK_KEY plus the mobile and ISLOCK marks the
 * lock as on. The first test sets, changes and unlocks. The second checks refusals and the lockout
 * after three wrong unlocks, which clears the login and the saved pattern.
 */
package com.app.yqb.activity.mine;

import static com.app.yqb.activity.mine.BindSetUserPayPwdActivityTest.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.yqb.util.Constant;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 作业9：账户与安全 → 手势锁设置（开启并绘制两次）→ 修改手势 → 应用回到前台时验证手势
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetActivityTest {

	/**
	 * Z and L are two different patterns written as cell numbers. For example, Z's digits 0, 4, 6
	 * map to row and column (0,0), (1,1) and (2,0).
	 */
	static final String Z = "01246", L = "03678";

	/** 在手势视图上画出图案：经由它的 OnPatternListener 交出所画的格子（格子编号 行*3+列） */
	static void draw(Activity a, int viewId, String cells) {
		List<LockPatternView.Cell> pattern = new ArrayList<LockPatternView.Cell>();
		for (char c : cells.toCharArray()) {
			// Digit d gives row d/3 and column d%3. For example, '5' gives row 1, column 2, so
			// only digits 0 to 8 are valid cells.
			pattern.add(LockPatternView.Cell.of((c - '0') / 3, (c - '0') % 3));
		}
		LockPatternView view = (LockPatternView) a.findViewById(viewId);
		// The listener is read from the private field onPatternListener and given the start and
		// the finished pattern, which is what a completed touch gesture would deliver.
		LockPatternView.OnPatternListener listener = ReflectionHelpers.getField(view, "onPatternListener");
		listener.onPatternStart();
		listener.onPatternDetected(pattern);
	}

	static String title(Activity setup) {
		return ((TextView) setup.findViewById(R.id.lockSteup_titleTv)).getText().toString();
	}

	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; the screens store the pattern and lock flags in this file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("yqb", 0);
	}

	@Test
	public void setsChangesAndAsksForGestureWhenAppReturns() throws Exception {
		StubServer.start();
		StubServer.login(MOBILE, "a123456");
		ActivityController<SafeSetActivity> safeCtrl = Robolectric.buildActivity(SafeSetActivity.class).setup();
		SafeSetActivity safe = safeCtrl.get();
		safe.findViewById(R.id.safeset_updateGustureLockpwd_rel).performClick();
		ActivityController<LockSetActivity> setCtrl = Robolectric.buildActivity(LockSetActivity.class, shadowOf(safe).getNextStartedActivity()).setup();
		LockSetActivity set = setCtrl.get();
		CheckBox box = (CheckBox) set.findViewById(R.id.gesturelockSet_checkbox);
		assertFalse(box.isChecked());
		// The box is set pressed before the click, as a real tap would leave it.
		box.setPressed(true);
		box.performClick();
		Activity setup = StubServer.next(set);
		assertEquals("请设置手势密码", title(setup));
		draw(setup, R.id.lockSetup_pattern, Z);
		// The first draw only moves to the confirm step; nothing is saved until a second,
		// identical pattern is drawn.
		assertEquals("请再次绘制手势密码", title(setup));
		draw(setup, R.id.lockSetup_pattern, Z);
		assertTrue(setup.isFinishing());
		// The pattern is saved as the same digit string that draw() used.
		assertEquals(Z, prefs().getString("LOCK_KEY" + MOBILE, null));
		assertTrue(prefs().getBoolean("ISLOCK", false));
		// Pausing and resuming re-runs the screen's resume step, which must now show the lock as
		// on and reveal the change row.
		setCtrl.pause().resume();
		assertTrue(box.isChecked());
		View updateRel = set.findViewById(R.id.gesturelockSet_updateRel);
		assertEquals(View.VISIBLE, updateRel.getVisibility());

		updateRel.performClick();
		Activity update = StubServer.next(set);
		// Changing the gesture first asks for the current pattern; a correct draw closes that
		// screen and opens a fresh setup.
		draw(update, R.id.updatelock_pattern, Z);
		assertTrue(update.isFinishing());
		Activity setup2 = StubServer.next(update);
		draw(setup2, R.id.lockSetup_pattern, L);
		draw(setup2, R.id.lockSetup_pattern, L);
		assertEquals(L, prefs().getString("LOCK_KEY" + MOBILE, null));

		safeCtrl.pause().stop();
		Constant.isBackground = true; // 按 Home 键后所有页面都已停止（BaseActivity.onStop 置位）
		// A restart with the background flag set makes the screen start LockActivity on resume.
		safeCtrl.restart().resume();
		Activity lock = StubServer.next(safe);
		assertTrue(lock instanceof LockActivity);
		draw(lock, R.id.lock_pattern, Z);
		assertEquals("手势密码不对", ShadowToast.getTextOfLatestToast());
		// After one wrong draw, 2 tries remain, so the third wrong draw in a row is the last.
		assertEquals("密码错误，您还有2次输入机会", ((TextView) lock.findViewById(R.id.lock_countTv)).getText().toString());
		assertFalse(lock.isFinishing());
		draw(lock, R.id.lock_pattern, L);
		assertTrue(lock.isFinishing());
		// A correct unlock removes the stored wrong-try count.
		assertFalse(prefs().contains("LOCKWRONG"));
	}

	@Test
	public void refusesShortOrUnmatchedSetupWrongOldGestureAndThreeWrongUnlocks() throws Exception {
		StubServer.start();
		StubServer.login(MOBILE, "a123456");
		Activity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		draw(setup, R.id.lockSetup_pattern, "012");
		// Three cells is below the four-cell minimum, so the pattern is refused and the title
		// stays on the first step.
		assertEquals("至少连接4个点，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals("请设置手势密码", title(setup));
		draw(setup, R.id.lockSetup_pattern, Z);
		draw(setup, R.id.lockSetup_pattern, L);
		// A confirm draw that differs from the first sends setup back to the first step and saves
		// nothing.
		assertEquals("手势密码输入错误，请重新设置手势密码", ShadowToast.getTextOfLatestToast());
		assertEquals("请设置手势密码", title(setup));
		assertNull(prefs().getString("LOCK_KEY" + MOBILE, null));

		// commit() writes synchronously, so the stored pattern and the lock flag are present
		// before the update screen reads them.
		prefs().edit().putString("LOCK_KEY" + MOBILE, Z).putBoolean("ISLOCK", true).commit();
		Activity update = Robolectric.buildActivity(LockUpdateActivity.class).setup().get();
		draw(update, R.id.updatelock_pattern, L);
		assertEquals("手势密码不对", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());

		//离开锁屏再进入，错误次数不重置
		ActivityController<LockActivity> first = Robolectric.buildActivity(LockActivity.class).setup();
		draw(first.get(), R.id.lock_pattern, L);
		draw(first.get(), R.id.lock_pattern, L);
		// The first lock screen is destroyed after two wrong draws; the count survives, so one
		// more wrong draw on a new instance reaches the limit.
		first.pause().stop().destroy();
		Activity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		draw(lock, R.id.lock_pattern, L);
		assertTrue(lock.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		assertNull(MyAPP.getInstance().getLoginUserInfo().getTokenId());
		// Reaching the limit sends the user to login, clears the token, and removes the saved
		// pattern.
		assertNull(prefs().getString("LOCK_KEY" + MOBILE, null));
	}
}
