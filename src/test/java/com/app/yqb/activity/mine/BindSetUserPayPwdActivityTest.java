/*
 * Tests setting a first pay password with BindSetUserPayPwdActivity, for a seeded user whose
 * payPwd is cleared in Store before login. One test reaches it from SafeSetActivity and checks the
 * server value, the local flag, the confirmation dialog, and that the same row then opens
 * UpdateUserPayPwdActivity. Another test feeds invalid pairs and checks each refusal message. A
 * third starts three payment screens without a pay password; each must toast, finish and redirect
 * here. MOBILE is shared with LockSetActivityTest.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.bean.MyAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业6：没有支付密码的用户设置支付密码（账户与安全的支付密码行；支付免密、解绑账户、解绑保单先送他去设置）
 */
@RunWith(RobolectricTestRunner.class)
public class BindSetUserPayPwdActivityTest {

	static final String MOBILE = "13800000001";


	static void enter(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 种子用户登录，但服务器上还没有支付密码（如新注册的用户） */
	static void loginWithoutPayPwd() throws Exception {
		// StubServer is started first, then the pay password is cleared, and only then does login
		// run. The login response therefore already reflects a user without a pay password.
		StubServer.start();
		Store.users.get(MOBILE).payPwd = null;
		StubServer.login(MOBILE, "a123456");
	}

	/**
	 * Both fields are filled before the ok click, so every submit validates a complete pair.
	 */
	static void submit(Activity set, String pwd1, String pwd2) {
		enter(set, R.id.setUserPayPwd_pwdEt1, pwd1);
		enter(set, R.id.setUserPayPwd_pwdEt2, pwd2);
		set.findViewById(R.id.setUserPayPwd_ok_btn).performClick();
	}

	@Test
	public void setsPayPasswordFromSafeSet() throws Exception {
		loginWithoutPayPwd();
		SafeSetActivity safe = Robolectric.buildActivity(SafeSetActivity.class).setup().get();
		safe.findViewById(R.id.safeset_paymentpwdset_rel).performClick();
		final Activity set = StubServer.next(safe);
		assertTrue(set instanceof BindSetUserPayPwdActivity);
		assertEquals("支付密码设置", ((TextView) set.findViewById(R.id.title_textview)).getText().toString());
		submit(set, "654321", "654321");
		// The local user info flips to "1" only once the server reply has been handled, so it is
		// polled before the toast and Store are checked.
		StubServer.waitUntil(() -> "1".equals(MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd()));
		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", Store.users.get(MOBILE).payPwd);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A successful first set shows a notice dialog about the small-amount no-password limit;
		// its ok button closes the set screen.
		assertTrue(((TextView) dialog.findViewById(R.id.pointOutDialog_content_tv)).getText().toString().startsWith("已帮您开通50元以下金额免输密码"));
		dialog.findViewById(R.id.pointOutDialog_okBtn).performClick();
		assertTrue(set.isFinishing());
		safe.findViewById(R.id.safeset_paymentpwdset_rel).performClick();
		// With a pay password now set, the same row opens the update screen instead.
		assertTrue(StubServer.next(safe) instanceof UpdateUserPayPwdActivity);
	}

	@Test
	public void refusesEmptyMismatchedShortAndNonDigitPasswords() throws Exception {
		loginWithoutPayPwd();
		final Activity set = Robolectric.buildActivity(BindSetUserPayPwdActivity.class).setup().get();
		// Local checks run in this order: empty, mismatch, length. Each refusal toast is therefore
		// asserted straight after its click.
		submit(set, "", "654321");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(set, "654321", "654320");
		assertEquals("两次输入的密码不相同，请重新输入！", ShadowToast.getTextOfLatestToast());
		submit(set, "65432", "65432");
		assertEquals("请输入6位支付密码！", ShadowToast.getTextOfLatestToast());
		submit(set, "abcdef", "abcdef");
		// Six non-digits pass the local length check and are refused with a message that is
		// awaited, not asserted at once.
		StubServer.waitUntil(() -> "支付密码须为6位数字".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Store.users.get(MOBILE).payPwd);
		// After all four refusals, neither the server value nor the local flag has changed, and
		// the screen stays open.
		assertEquals("0", MyAPP.getInstance().getLoginUserInfo().getIsSetPayPwd());
		assertTrue(!set.isFinishing());
	}

	@Test
	public void payPasswordScreensSendUserWithoutOneToSetIt() throws Exception {
		loginWithoutPayPwd();
		sendsToSet(PaymentPwdActivity.class, new Intent().putExtra("smallFreePayFlag", "1").putExtra("smallFreePayAmt", 5000));
		sendsToSet(PayAccountUnbindPwdActivity.class, new Intent().putExtra("accId", "20001"));
		sendsToSet(UnBindActivity.class, new Intent().putExtra("KEY_ACCID", "10001"));
	}

	static void sendsToSet(Class<? extends Activity> screenClass, Intent start) {
		// Clearing toasts first keeps the previous screen's identical message from satisfying this
		// screen's assertion.
		ShadowToast.reset();
		// The redirect must happen during setup: the toast, the finish and the start intent are
		// all checked right after it.
		Activity screen = Robolectric.buildActivity(screenClass, start).setup().get();
		assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(BindSetUserPayPwdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
