/*
 * Robolectric tests cover resetting a forgotten pay password against StubServer, entered from the
 * change-pay-password screen. openRetrieve logs in, opens the retrieve screen, checks the mobile
 * shown and requests an SMS code. submit enters an ID number and code and confirms. One test
 * completes the reset and checks the new pay password in Store. The other checks the empty-field
 * toasts, a wrong ID and a wrong code, which must keep the screen open and the seeded pay
 * password.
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
 * 作业8：修改支付密码页“忘记支付密码” → 身份证号和短信验证 → 重置支付密码
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePayPwdActivityTest {

	static final String CERT_NO = "110101199001011234";

	/**
	 * Starts a fresh server and login each time, so every test begins from the seeded user and has
	 * a code in Store for that user.
	 */
	static Activity openRetrieve() throws Exception {
		StubServer.start();
		StubServer.login(MOBILE, "a123456");
		Activity update = Robolectric.buildActivity(UpdateUserPayPwdActivity.class).setup().get();
		update.findViewById(R.id.updateUserPayPwd_forgetpwd_tv).performClick();
		Activity retrieve = StubServer.next(update);
		assertEquals(MOBILE, ((TextView) retrieve.findViewById(R.id.retrievepaymentpwd_mobile)).getText().toString());
		retrieve.findViewById(R.id.retrievepaymentpwd_sms_btn).performClick();
		StubServer.waitUntil(() -> Store.smsCode(MOBILE) != null);
		return retrieve;
	}

	/**
	 * Overwrites both fields on each call, so earlier inputs do not carry over.
	 */
	static void submit(Activity retrieve, String certNo, String smsCode) {
		enter(retrieve, R.id.retrievepaymentpwd_input2, certNo);
		enter(retrieve, R.id.retrievepaymentpwd_sms_et, smsCode);
		retrieve.findViewById(R.id.retrievepaymentpwd_ok_btn).performClick();
	}

	@Test
	public void resetsPayPasswordAfterIdAndSmsCheck() throws Exception {
		final Activity retrieve = openRetrieve();
		submit(retrieve, CERT_NO, Store.smsCode(MOBILE));
		StubServer.waitUntil(() -> retrieve.isFinishing());
		final Activity reset = StubServer.next(retrieve);
		// The shared set-password screen is titled for a reset here.
		assertEquals("重置支付密码", ((TextView) reset.findViewById(R.id.title_textview)).getText().toString());
		enter(reset, R.id.setUserPayPwd_pwdEt1, "778899");
		enter(reset, R.id.setUserPayPwd_pwdEt2, "778899");
		reset.findViewById(R.id.setUserPayPwd_ok_btn).performClick();
		StubServer.waitUntil(() -> reset.isFinishing());
		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
		// The pay password is stored as entered, unlike the hashed login password.
		assertEquals("778899", Store.users.get(MOBILE).payPwd);
	}

	@Test
	public void refusesEmptyFieldsWrongIdAndWrongSmsCode() throws Exception {
		final Activity retrieve = openRetrieve();
		String code = Store.smsCode(MOBILE);
		// Empty fields are refused before any request, so these toasts are read without waiting.
		submit(retrieve, "", code);
		assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
		submit(retrieve, CERT_NO, "");
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
		submit(retrieve, "110101199001011235", code);
		StubServer.waitUntil(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// Chooses whichever of two codes differs from the real one.
		submit(retrieve, CERT_NO, code.equals("000000") ? "111111" : "000000");
		StubServer.waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!retrieve.isFinishing());
		// 123456 is the seeded pay password; no refused attempt may change it.
		assertEquals("123456", Store.users.get(MOBILE).payPwd);
	}
}
