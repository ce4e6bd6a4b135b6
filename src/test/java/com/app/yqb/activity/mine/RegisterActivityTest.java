/*
 * Robolectric tests cover sign-up against StubServer: requesting an SMS code, registering and the
 * screens and state that follow. The successful path goes from the login screen to registration.
 * It then checks the stored password hash, that login state and the lock key are set for the new
 * mobile, and that the next screen is card binding. The refusal test tries a wrong code,
 * mismatched passwords and an already registered mobile on one screen, each time overwriting all
 * four fields with fill.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.app.yqb.util.Constant;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.bean.MyAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业3：登录页进入注册，短信验证码注册后自动登录，进入绑卡
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Sets all four fields every time, so a value left from an earlier attempt never carries into
	 * the next one.
	 */
	static void fill(Activity reg, String mobile, String sms, String pwd, String pwd2) {
		((EditText) reg.findViewById(R.id.register_mobile_et)).setText(mobile);
		((EditText) reg.findViewById(R.id.register_sms_et)).setText(sms);
		((EditText) reg.findViewById(R.id.register_pwd_et)).setText(pwd);
		((EditText) reg.findViewById(R.id.register_pwd_again_et)).setText(pwd2);
	}

	static String sendSms(Activity reg, final String mobile) throws Exception {
		((EditText) reg.findViewById(R.id.register_mobile_et)).setText(mobile);
		reg.findViewById(R.id.register_send_sms).performClick();
		// The code is read from Store rather than from any message, once the send request has
		// produced it.
		StubServer.waitUntil(() -> Store.smsCode(mobile) != null);
		return Store.smsCode(mobile);
	}

	@Test
	public void registersLogsInAndGoesToBinding() throws Exception {
		StubServer.start();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register_btn).performClick();
		final Activity reg = StubServer.next(login);
		assertTrue(reg instanceof RegisterActivity);
		String code = sendSms(reg, "13900000002");
		fill(reg, "13900000002", code, "b654321", "b654321");
		reg.findViewById(R.id.register_register_btn).performClick();
		// The screen finishes only after registration and the automatic login succeed.
		StubServer.waitUntil(() -> reg.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Store.User u = Store.users.get("13900000002");
		// Passwords are stored as Store.md5Base64 of the entered text, not as entered.
		assertEquals(Store.md5Base64("b654321"), u.loginPwd);
		assertEquals(u.tokenId, MyAPP.getInstance().getLoginUserInfo().getTokenId());
		assertEquals("13900000002", MyAPP.getInstance().getLoginUserInfo().getMobile());
		// The lock key is built from the registered mobile.
		assertEquals("LOCK_KEY13900000002", Constant.LOCK_KEY);
		assertTrue(StubServer.next(reg) instanceof Bind1Activity);
	}

	@Test
	public void refusesWrongSmsCodeTakenMobileAndDifferentPasswords() throws Exception {
		StubServer.start();
		final Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = sendSms(reg, "13900000002");
		// Chooses whichever of two codes differs from the real one, so the wrong-code case holds
		// for any generated code.
		fill(reg, "13900000002", code.equals("111111") ? "222222" : "111111", "b654321", "b654321");
		reg.findViewById(R.id.register_register_btn).performClick();
		StubServer.waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Store.users.containsKey("13900000002"));

		fill(reg, "13900000002", code, "b654321", "b654322");
		reg.findViewById(R.id.register_register_btn).performClick();
		// The mismatch is caught before any request, so the toast is checked without waiting.
		assertEquals("两次密码不同", ShadowToast.getTextOfLatestToast());

		// 13800000001 is the seeded user, so a correct code still cannot register it again.
		fill(reg, "13800000001", sendSms(reg, "13800000001"), "b654321", "b654321");
		reg.findViewById(R.id.register_register_btn).performClick();
		StubServer.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Store.md5Base64("a123456"), Store.users.get("13800000001").loginPwd);
		// No refused attempt may log in or close the screen.
		assertNull(MyAPP.getInstance().getLoginUserInfo().getTokenId());
		assertFalse(reg.isFinishing());
	}
}
