/*
 * Robolectric tests for changing the login password. Each test resets the stub data through
 * StubServer.start, logs in through the login screen, fills the old and two new password fields,
 * and presses OK. The success path reaches the change screen from the account-security row and
 * checks that the stored digest now matches the new password. The refusal path checks one toast
 * per bad input and that the stored digest still matches the old password.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业5：账户与安全 → 修改登录密码
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserLoginPwdActivityTest {

	/**
	 * Sets all three fields on every call, so a later check never relies on values an earlier
	 * check left behind.
	 */
	static void fill(Activity a, String old, String new1, String new2) {
		LoginActivityTest.enter(a, R.id.modifypwd_oldpwd, old);
		LoginActivityTest.enter(a, R.id.modifypwd_newpwd1, new1);
		LoginActivityTest.enter(a, R.id.modifypwd_newpwd2, new2);
	}

	/** 像“我的”页那样打开账户与安全 */
	static Activity safeSet() {
		// The activity is built from this intent, so it sees the same flags it would get when
		// started normally.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeSetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return Robolectric.buildActivity(SafeSetActivity.class, intent).setup().get();
	}

	@Test
	public void changesTheLoginPasswordFromSafeSet() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		Activity safe = safeSet();
		safe.findViewById(R.id.safeset_updateuserpwd_rel).performClick();
		// StubServer.next builds whichever activity the click recorded, so the instanceof check
		// proves the row leads to the login-password screen.
		Activity update = StubServer.next(safe);
		assertTrue(update instanceof UpdateUserLoginPwdActivity);
		fill(update, "a123456", "d654321", "d654321");
		RetrieveLoginPwdActivityTest.click(update, R.id.modifypwd_ok_btn, "修改成功");
		// After success the screen finishes itself, and the store holds Store.md5Base64 of the new
		// password rather than the plain text.
		assertTrue(update.isFinishing());
		assertEquals(Store.md5Base64("d654321"), Store.users.get("13800000001").loginPwd);
	}

	@Test
	public void refusesEmptyOldDifferentNewAndWrongOldPassword() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		// Built straight from its class with no intent; the login on the line above supplies the
		// session it needs.
		Activity update = Robolectric.buildActivity(UpdateUserLoginPwdActivity.class).setup().get();
		// Empty and mismatched inputs are checked right after the click with no waiting, so they
		// are refused before any request is made.
		fill(update, "", "d654321", "d654321");
		update.findViewById(R.id.modifypwd_ok_btn).performClick();
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		fill(update, "a123456", "d654321", "d654322");
		update.findViewById(R.id.modifypwd_ok_btn).performClick();
		assertEquals("两次新密码不同", ShadowToast.getTextOfLatestToast());
		// A wrong old password can only be judged by the server, so this case goes through the
		// helper that is given the expected toast.
		fill(update, "a1234567", "d654321", "d654321");
		RetrieveLoginPwdActivityTest.click(update, R.id.modifypwd_ok_btn, "原密码错误");
		// After that refusal the old-password field is emptied, the screen stays open and the
		// stored digest is unchanged.
		assertEquals("", ((EditText) update.findViewById(R.id.modifypwd_oldpwd)).getText().toString());
		assertFalse(update.isFinishing());
		assertEquals(Store.md5Base64("a123456"), Store.users.get("13800000001").loginPwd);
	}
}
