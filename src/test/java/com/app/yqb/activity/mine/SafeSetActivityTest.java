/*
 * Robolectric tests check the account and security screen against StubServer. One test taps each
 * row and compares the opened screen's class and title. The other clears the pay password before
 * login, so its row opens the first-time pay password screen. It then expires the session token
 * and checks that exiting shows the other-device message while the screen stays open.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.bean.MyAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import yqbstub.Store;

/**
 * 作业10：账户与安全：每一行打开它的页面，退出登录
 */
@RunWith(RobolectricTestRunner.class)
public class SafeSetActivityTest {

	/**
	 * Returns "class:title" for the screen the row opens; StubServer.text ends the title with a
	 * newline, as the expected strings show.
	 */
	static String open(Activity safe, int row) throws Exception {
		safe.findViewById(row).performClick();
		Activity next = StubServer.next(safe);
		return next.getClass().getSimpleName() + ":" + StubServer.text(next.findViewById(R.id.title_textview));
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		// The screen is opened through UpdateUserLoginPwdActivityTest.safeSet after login.
		Activity safe = UpdateUserLoginPwdActivityTest.safeSet();
		assertEquals("账户与安全\n", StubServer.text(safe.findViewById(R.id.title_textview)));
		assertEquals("PaymentSetActivity:支付设置\n", open(safe, R.id.safeset_paymentset_rel));
		assertEquals("UpdateUserPayPwdActivity:设置支付密码\n", open(safe, R.id.safeset_paymentpwdset_rel));
		assertEquals("UpdateUserLoginPwdActivity:修改登录密码\n", open(safe, R.id.safeset_updateuserpwd_rel));
		assertEquals("LockSetActivity:手势锁设置\n", open(safe, R.id.safeset_updateGustureLockpwd_rel));
	}

	@Test
	public void payRowWithoutPayPasswordAndExitWithExpiredToken() throws Exception {
		StubServer.start();
		// Without a pay password, the same row opens BindSetUserPayPwdActivity instead of
		// UpdateUserPayPwdActivity.
		Store.users.get("13800000001").payPwd = null;
		StubServer.login("13800000001", "a123456");
		Activity safe = UpdateUserLoginPwdActivityTest.safeSet();
		assertEquals("BindSetUserPayPwdActivity:支付密码设置\n", open(safe, R.id.safeset_paymentpwdset_rel));

		//令牌在服务器上失效（如在别处登录）
		Store.tokens.remove(MyAPP.getInstance().getLoginUserInfo().getTokenId());
		// With the token gone from Store, the exit request is answered with the other-device
		// message and the screen does not finish.
		safe.findViewById(R.id.safeset_exit_rel).performClick();
		StubServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(StubServer.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
		assertFalse(safe.isFinishing());
	}
}
