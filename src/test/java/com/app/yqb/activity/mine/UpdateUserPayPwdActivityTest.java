/*
 * Robolectric tests for changing the pay password, sharing MOBILE and enter with
 * BindSetUserPayPwdActivityTest. submit fills the old and two new pay-password fields and presses
 * OK in one step. The success test opens the screen from the account-security row, waits for it to
 * finish, and checks that the store holds the new six-digit value in plain form. The refusal test
 * tries empty, mismatched, short and wrong-old inputs, then checks that the stored value is
 * unchanged.
 */
package com.app.yqb.activity.mine;

import static com.app.yqb.activity.mine.BindSetUserPayPwdActivityTest.MOBILE;
import static com.app.yqb.activity.mine.BindSetUserPayPwdActivityTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业7：账户与安全 → 修改支付密码
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserPayPwdActivityTest {

	/**
	 * Sets all three fields before every click, so no submit inherits input from the previous one.
	 */
	static void submit(Activity update, String oldPwd, String newPwd1, String newPwd2) {
		enter(update, R.id.updateUserPayPwd_oldPayPwd, oldPwd);
		enter(update, R.id.updateUserPayPwd_newPayPwd1, newPwd1);
		enter(update, R.id.updateUserPayPwd_newPayPwd2, newPwd2);
		update.findViewById(R.id.updateUserPayPwd_ok_btn).performClick();
	}

	@Test
	public void changesPayPasswordFromSafeSet() throws Exception {
		StubServer.start();
		StubServer.login(MOBILE, "a123456");
		SafeSetActivity safe = Robolectric.buildActivity(SafeSetActivity.class).setup().get();
		safe.findViewById(R.id.safeset_paymentpwdset_rel).performClick();
		final Activity update = StubServer.next(safe);
		assertTrue(update instanceof UpdateUserPayPwdActivity);
		// 123456 is the seeded pay password, which the refusal test's last assertion confirms
		// survives a failed change.
		submit(update, "123456", "654321", "654321");
		// The change request is asynchronous; waitUntil keeps running the main looper until the
		// screen finishes, and only then is the toast read.
		StubServer.waitUntil(() -> update.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", Store.users.get(MOBILE).payPwd);
	}

	@Test
	public void refusesWrongOldEmptyMismatchedAndShortPasswords() throws Exception {
		StubServer.start();
		StubServer.login(MOBILE, "a123456");
		final Activity update = Robolectric.buildActivity(UpdateUserPayPwdActivity.class).setup().get();
		submit(update, "", "654321", "654321");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(update, "123456", "654321", "654320");
		assertEquals("两次输入的密码不相同，请重新输入！", ShadowToast.getTextOfLatestToast());
		// Here the two new entries match, so the refusal comes from the six-digit rule and not
		// from the mismatch rule; 65432 has five digits.
		submit(update, "123456", "65432", "65432");
		assertEquals("请输入6位支付密码！", ShadowToast.getTextOfLatestToast());
		submit(update, "111111", "654321", "654321");
		// A wrong old value is refused only after the server replies, so the test waits for that
		// toast instead of asserting at once.
		StubServer.waitUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After that refusal the old-password field is emptied and the screen stays open.
		assertEquals("", ((TextView) update.findViewById(R.id.updateUserPayPwd_oldPayPwd)).getText().toString());
		assertTrue(!update.isFinishing());
		assertEquals("123456", Store.users.get(MOBILE).payPwd);
	}
}
