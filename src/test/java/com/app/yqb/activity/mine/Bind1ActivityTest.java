/*
 * Covers binding an insurance card from the mine tab and the refusals along the way. The flow runs
 * through Bind1, Bind2 with its confirm dialog, and then pay-password setup, against StubServer
 * and the in-memory Store. The static helpers are shared steps: login, following the next started
 * activity, opening the policy row, and confirming a bind. Each test seeds a user with no card,
 * logs in, and then walks the screens. State is checked both on screen and in Store.cards and
 * Store.users.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业11：从“我的”的我的保单绑定保险卡（Bind1、Bind2、设置支付密码），之后我的保单打开保单列表
 */
@RunWith(RobolectricTestRunner.class)
public class Bind1ActivityTest {

	/** 登录，并略过登录页自己打开的页面（设置手势密码） */
	public static void login(String mobile, String pwd) throws Exception {
		// The login call can itself start screens; draining them here keeps them from being
		// returned by the later next() calls.
		StubServer.login(mobile, pwd);
		// Each getNextStartedActivity call removes one queued intent, so the empty loop body runs
		// until the queue is empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** 点击后等待并打开下一个页面 */
	public static Activity next(Activity from) throws Exception {
		// The click may start the activity asynchronously, so this waits until an intent is queued
		// without removing it.
		StubServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is loaded by the name in the intent's component, so this works only for
		// explicit intents. Passing the intent on lets the new activity read its extras.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** 从“我的”标签点我的保单 */
	public static Activity myPolicyRow(MainActivity main) throws Exception {
		main.findViewById(R.id.main_tab_mine).performClick();
		StubServer.waitUntil(() -> main.findViewById(R.id.mine_policy_layout) != null);
		main.findViewById(R.id.mine_policy_layout).performClick();
		// The same row opens Bind1 while the user has no bound card, and MyPolicyActivity once a
		// card is bound.
		return next(main);
	}

	/** Bind2 输入卡密码、同意协议、在确认框点确定 */
	public static void confirmBind(Activity bind2, String cardPwd) {
		((EditText) bind2.findViewById(R.id.registerBind2_accpwd)).setText(cardPwd);
		((CheckBox) bind2.findViewById(R.id.registerBind2_agreement_box)).setChecked(true);
		// The dialog is read straight after the click, so the confirm dialog must open
		// synchronously; its ok button sends the bind request.
		bind2.findViewById(R.id.registerBind2_ok_btn).performClick();
		Dialog dialog = ShadowAlertDialog.getLatestDialog();
		dialog.findViewById(R.id.bindSucessDialog_ok).performClick();
	}

	/** 一个已注册、未绑卡、未设支付密码的用户（种子卡 8800010000000003 预留的手机号） */
	static void userWithoutCard() {
		// loginPwd holds the Store.md5Base64 form of the plain password that login() later sends.
		// payPwd is not set here.
		Store.User u = new Store.User();
		u.mobile = "13800000002";
		u.loginPwd = Store.md5Base64("b123456");
		Store.users.put(u.mobile, u);
	}

	@Test
	public void bindsCardFromMineThenSetsPayPwd() throws Exception {
		StubServer.start();
		userWithoutCard();
		login("13800000002", "b123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity bind1 = myPolicyRow(main);
		assertTrue(bind1 instanceof Bind1Activity);
		// Bind1 pre-fills the mobile field with the logged-in user's number.
		assertEquals("13800000002", ((EditText) bind1.findViewById(R.id.registerBind1_mobile_et)).getText().toString());
		((EditText) bind1.findViewById(R.id.registerBind1_accNo_et)).setText("8800010000000003");
		bind1.findViewById(R.id.registerBind1_next_btn).performClick();
		Activity bind2 = next(bind1);
		String shown = StubServer.text(bind2.getWindow().getDecorView());
		// The card details on Bind2 come from the card number entered on Bind1, so the product,
		// card and policy texts must all appear.
		assertTrue(shown, shown.contains("平安健康") && shown.contains("平安e康卡") && shown.contains("P2016000003"));

		confirmBind(bind2, "333333");
		Activity setPay = next(bind2);
		assertTrue(setPay instanceof BindSetUserPayPwdActivity);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The bind is recorded in Store against the user's mobile, not only reported by the toast.
		assertEquals("13800000002", Store.cards.get("8800010000000003").boundTo);
		((EditText) setPay.findViewById(R.id.setUserPayPwd_pwdEt1)).setText("654321");
		((EditText) setPay.findViewById(R.id.setUserPayPwd_pwdEt2)).setText("654321");
		setPay.findViewById(R.id.setUserPayPwd_ok_btn).performClick();
		// The pay password is checked in Store first and the toast second, because the reply
		// arrives asynchronously.
		StubServer.waitUntil(() -> "654321".equals(Store.users.get("13800000002").payPwd));
		StubServer.waitUntil(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity policies = myPolicyRow(main);
		assertTrue(policies instanceof MyPolicyActivity);
		ListView list = (ListView) policies.findViewById(R.id.myPolicy_listview);
		// Now that a card is bound, the policy row opens the list, which must show one policy.
		StubServer.waitUntil(() -> list.getCount() == 1);
	}

	@Test
	public void refusesEmptyUnknownForeignCardAndWrongPassword() throws Exception {
		StubServer.start();
		userWithoutCard();
		login("13800000002", "b123456");
		Activity bind1 = Robolectric.buildActivity(Bind1Activity.class).setup().get();
		EditText accNo = (EditText) bind1.findViewById(R.id.registerBind1_accNo_et);
		bind1.findViewById(R.id.registerBind1_next_btn).performClick();
		// An empty card number is refused without waiting, so the check runs before any request.
		assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
		accNo.setText("8800010000009999");
		bind1.findViewById(R.id.registerBind1_next_btn).performClick();
		// An unknown card needs a server reply, so this toast is awaited rather than asserted at
		// once.
		StubServer.waitUntil(() -> "卡号不存在".equals(ShadowToast.getTextOfLatestToast()));
		// 卡预留手机号是别人的：弹出绑定失败框
		accNo.setText("8800020000000002");
		bind1.findViewById(R.id.registerBind1_next_btn).performClick();
		// For a card whose reserved mobile belongs to another user, a failure dialog opens instead
		// of a toast; both the dialog's presence and its text are polled.
		StubServer.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null
				&& StubServer.text(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).contains("不一致"));
		// No activity may start after that refusal, so Bind2 is never reached.
		assertNull(shadowOf(bind1).getNextStartedActivity());

		accNo.setText("8800010000000003");
		bind1.findViewById(R.id.registerBind1_next_btn).performClick();
		Activity bind2 = next(bind1);
		bind2.findViewById(R.id.registerBind2_ok_btn).performClick();
		// Bind2 checks an empty card password first and the unchecked agreement second; both are
		// refused locally.
		assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) bind2.findViewById(R.id.registerBind2_accpwd)).setText("333333");
		bind2.findViewById(R.id.registerBind2_ok_btn).performClick();
		assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		confirmBind(bind2, "123456");
		StubServer.waitUntil(() -> "卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong card password the card stays unbound and Bind2 stays open for another try.
		assertNull(Store.cards.get("8800010000000003").boundTo);
		assertFalse(bind2.isFinishing());
	}
}
