/*
 * Robolectric tests cover resetting a forgotten login password against StubServer, in three steps:
 * SMS code, ID number, new password. The successful path goes from the login screen through each
 * step, each step's screen finishing before the next opens. It then checks that the old password
 * is refused and the new one logs in. The refusal test opens each step directly and checks an
 * unknown mobile, a wrong code, a wrong ID number and a reset without verification, which must
 * leave the stored hash as it was.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.bean.MyAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业4：忘记登录密码：手机短信验证、身份证验证后重设，新密码可登录、旧密码不能
 */
@RunWith(RobolectricTestRunner.class)
public class RetrieveLoginPwdActivityTest {

	static final String MOBILE = "13800000001";

	/**
	 * Enters the mobile, asks for a code and returns the code Store generated once the request has
	 * been handled.
	 */
	static String requestSms(Activity retrieve, final String mobile) throws Exception {
		LoginActivityTest.enter(retrieve, R.id.retrievepwd_mobile_et, mobile);
		retrieve.findViewById(R.id.retrievepwd_sms_btn).performClick();
		StubServer.waitUntil(() -> Store.smsCode(mobile) != null);
		return Store.smsCode(mobile);
	}

	/**
	 * Waits for an exact toast text, so a different message keeps it waiting instead of failing at
	 * once.
	 */
	static void click(Activity a, int id, final String toast) throws Exception {
		a.findViewById(id).performClick();
		StubServer.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void resetsWithSmsAndIdThenOnlyTheNewPasswordLogsIn() throws Exception {
		StubServer.start();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forgetpwd_tv).performClick();
		final Activity retrieve = StubServer.next(login);
		assertTrue(retrieve instanceof RetrieveLoginPwdActivity);
		// The code read from Store is entered straight into the code field.
		LoginActivityTest.enter(retrieve, R.id.retrievepwd_sms_et, requestSms(retrieve, MOBILE));
		retrieve.findViewById(R.id.retrievepwd_ok_btn).performClick();
		StubServer.waitUntil(() -> retrieve.isFinishing());
		final Activity idCheck = StubServer.next(retrieve);
		assertTrue(idCheck instanceof RetrieveLoginPwd2Activity);
		// This ID number matches the seeded user; the refusal test changes only its last digit.
		LoginActivityTest.enter(idCheck, R.id.retrieveloginpwd_input2, "110101199001011234");
		idCheck.findViewById(R.id.retrieveloginpwd_ok_btn).performClick();
		StubServer.waitUntil(() -> idCheck.isFinishing());
		final Activity reset = StubServer.next(idCheck);
		assertTrue(reset instanceof ResetUserLoginPwd);
		LoginActivityTest.enter(reset, R.id.loginpwdSet_pwd1, "c654321");
		LoginActivityTest.enter(reset, R.id.loginpwdSet_pwd2, "c654321");
		// The toast arrives after the server accepts the new password; the screen is finished by
		// then.
		click(reset, R.id.loginpwd_set_ok_btn, "密码重置成功");
		assertTrue(reset.isFinishing());
		assertEquals(Store.md5Base64("c654321"), Store.users.get(MOBILE).loginPwd);

		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginActivityTest.enter(again, R.id.login_mobile_et, MOBILE);
		LoginActivityTest.enter(again, R.id.login_pwd_et, "a123456");
		// The old password must now be refused and leave no token.
		click(again, R.id.login_login_btn, "密码错误");
		assertNull(MyAPP.getInstance().getLoginUserInfo().getTokenId());
		StubServer.login(MOBILE, "c654321");
		assertEquals(Store.users.get(MOBILE).tokenId, MyAPP.getInstance().getLoginUserInfo().getTokenId());
	}

	@Test
	public void refusesUnknownMobileWrongSmsWrongIdAndUnverifiedReset() throws Exception {
		StubServer.start();
		Activity retrieve = Robolectric.buildActivity(RetrieveLoginPwdActivity.class).setup().get();
		LoginActivityTest.enter(retrieve, R.id.retrievepwd_mobile_et, "13800000009");
		// Store keeps no code for a mobile it does not know.
		click(retrieve, R.id.retrievepwd_sms_btn, "手机号不存在");
		assertNull(Store.smsCode("13800000009"));

		String code = requestSms(retrieve, MOBILE);
		// Chooses whichever of two codes differs from the real one.
		LoginActivityTest.enter(retrieve, R.id.retrievepwd_sms_et, code.equals("111111") ? "222222" : "111111");
		click(retrieve, R.id.retrievepwd_ok_btn, "短信验证码错误");

		// Opens the ID step directly with only the mobile extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetrieveLoginPwd2Activity.class).putExtra("mobile", MOBILE);
		Activity idCheck = Robolectric.buildActivity(RetrieveLoginPwd2Activity.class, intent).setup().get();
		LoginActivityTest.enter(idCheck, R.id.retrieveloginpwd_input2, "110101199001011235");
		click(idCheck, R.id.retrieveloginpwd_ok_btn, "身份证号码不正确");

		// Reuses the intent with its mobile extra but a new target, so the reset screen opens
		// without either check passed.
		intent.setClass(RuntimeEnvironment.getApplication(), ResetUserLoginPwd.class);
		Activity reset = Robolectric.buildActivity(ResetUserLoginPwd.class, intent).setup().get();
		LoginActivityTest.enter(reset, R.id.loginpwdSet_pwd1, "c654321");
		LoginActivityTest.enter(reset, R.id.loginpwdSet_pwd2, "c654321");
		click(reset, R.id.loginpwd_set_ok_btn, "请先完成身份验证");
		// The refused reset leaves the stored hash of the old password.
		assertEquals(Store.md5Base64("a123456"), Store.users.get(MOBILE).loginPwd);
	}
}
