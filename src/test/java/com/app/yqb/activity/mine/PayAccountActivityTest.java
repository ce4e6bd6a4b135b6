/*
 * Covers the pay-account screens: listing bound cards, the three-step add-card flow and unbinding
 * from a swipe menu with the pay password. Each test starts StubServer and logs in the seeded user
 * with login(), then drives the screens, taking each next screen through StubServer.next. Results
 * are checked both on screen and in the user's accounts in Store. Where a failure shows nothing on
 * screen, settle waits a fixed second before Store is checked. findText and dialogText read labels
 * from a view tree and from the latest dialog.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业16：支付账户中添加银行卡（卡号、卡类型、持卡人信息、短信验证码）；作业17：左滑解绑自费账户（支付密码）
 */
@RunWith(RobolectricTestRunner.class)
public class PayAccountActivityTest {

	/**
	 * ID number typed into the holder forms; PaymentSetActivityTest also uses it when it seeds a
	 * card directly.
	 */
	static final String CERT = "110101199001011234";


	/** 登录种子用户，略过登录页打开的页面 */
	static void login() throws Exception {
		StubServer.login("13800000001", "a123456");
		// Clears the activities queued on the application during login, so later next-activity
		// checks see only what the test itself starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	static void enter(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}


	/**
	 * Linear search of the seeded user's accounts for an exact card number; it returns null when
	 * none match, which the tests use to show a card was never added or was removed.
	 */
	static Store.Account bankCard(String cardNo) {
		for (Store.Account a : Store.users.get("13800000001").accounts) {
			if (cardNo.equals(a.cardNo)) {
				return a;
			}
		}
		return null;
	}

	/** 等待返回（界面不显示失败时用） */
	static void settle() throws Exception {
		// The deadline is one second after the call, and the condition can only become true once
		// the clock passes it, so settle always takes at least a second.
		final long end = System.currentTimeMillis() + 1000;
		StubServer.waitUntil(() -> System.currentTimeMillis() > end);
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog has been shown or the latest one is closed, so
		// contains checks fail instead of throwing.
		return d == null || !d.isShowing() ? "" : StubServer.text(d.getWindow().getDecorView());
	}

	@Test
	public void addsDebitCardWithSmsCodeAndListsIt() throws Exception {
		StubServer.start();
		login();
		ActivityController<PayAccountActivity> ctrl = Robolectric.buildActivity(PayAccountActivity.class, new Intent()).setup();
		final PayAccountActivity pay = ctrl.get();
		final ListView list = (ListView) pay.findViewById(R.id.accountDetail_listview);
		// The seeded user starts with a single card listed.
		StubServer.waitUntil(() -> list.getCount() == 1);
		assertTrue(StubServer.text(list).contains("招商银行储蓄卡(0001)"));

		pay.findViewById(R.id.accountDetail_addaccountTv).performClick();
		Activity add1 = StubServer.next(pay);
		enter(add1, R.id.addaccount1_account_et, "6217000000000006");
		((Spinner) add1.findViewById(R.id.sp_addAccount1_cardType)).setSelection(1);
		StubServer.waitUntil(() -> true);
		add1.findViewById(R.id.addaccount1_next_btn).performClick();
		Activity add2 = StubServer.next(add1);
		assertTrue(add2 instanceof AddAccount2DebitCardActivity);
		assertTrue(StubServer.text(add2.getWindow().getDecorView()).contains("6217000000000006"));
		enter(add2, R.id.addAccount2debitCard_name_et, "张三");
		enter(add2, R.id.addAccount2debitCard_certNo_et, CERT);
		enter(add2, R.id.addAccount2debitCard_mobile_et, "13800000001");
		((CheckBox) add2.findViewById(R.id.addAccount2debitCard_agreement_box)).setChecked(true);
		add2.findViewById(R.id.addAccount2debitCard_ok_btn).performClick();
		// The SMS request has succeeded once the next screen has been started, so the test waits
		// for that before taking it.
		StubServer.waitUntil(() -> shadowOf(add2).peekNextStartedActivity() != null);
		Activity add3 = StubServer.next(add2);

		// The code is read from Store, which issued it for this mobile.
		enter(add3, R.id.addaccount3_sms_et, Store.smsCode("13800000001"));
		add3.findViewById(R.id.addaccount3_ok_btn).performClick();
		StubServer.waitUntil(() -> dialogText().contains("绑定成功"));
		Store.Account card = bankCard("6217000000000006");
		// The stored account must carry accBisType 2, accType 01 and the typed holder name.
		assertEquals("2", card.accBisType);
		assertEquals("01", card.accType);
		assertEquals("张三", card.holderName);

		// Reloading shows two cards, and the new card's label ends with its last four digits,
		// 0006.
		ctrl.pause().resume();
		StubServer.waitUntil(() -> list.getCount() == 2);
		assertTrue(StubServer.text(list).contains("建设银行储蓄卡(0006)"));
	}

	@Test
	public void addCardScreensCheckFieldsAndServerRefusesWrongSmsAndBoundCard() throws Exception {
		StubServer.start();
		login();
		Activity add1 = Robolectric.buildActivity(AddAccount1Activity.class, new Intent()).setup().get();
		enter(add1, R.id.addaccount1_account_et, "6217000000000001");
		add1.findViewById(R.id.addaccount1_next_btn).performClick();
		// The first number is refused locally as an incorrect card number, while 6228480000000007
		// passes on to the card type check; both toasts come at once, with no waiting.
		assertEquals("请输入正确卡号", ShadowToast.getTextOfLatestToast());
		enter(add1, R.id.addaccount1_account_et, "6228480000000007");
		add1.findViewById(R.id.addaccount1_next_btn).performClick();
		assertEquals("请选择卡类型", ShadowToast.getTextOfLatestToast());
		((Spinner) add1.findViewById(R.id.sp_addAccount1_cardType)).setSelection(2);
		StubServer.waitUntil(() -> true);
		add1.findViewById(R.id.addaccount1_next_btn).performClick();
		Activity credit = StubServer.next(add1);
		assertTrue(credit instanceof AddAccount2CreditCardActivity);

		enter(credit, R.id.addAccount2CreditCard_name_et, "张三");
		enter(credit, R.id.addAccount2CreditCard_certNo_et, CERT);
		enter(credit, R.id.et_addAccount2CreditCard_expiredate, "1230");
		enter(credit, R.id.addAccount2CreditCard_mobile_et, "13800000001");
		credit.findViewById(R.id.addAccount2CreditCard_ok_btn).performClick();
		// Fields are checked in order, so a missing cvv is reported before the unchecked
		// agreement, each with its own toast.
		assertEquals("请输入cvv", ShadowToast.getTextOfLatestToast());
		enter(credit, R.id.et_addAccount2CreditCard_cvv, "123");
		credit.findViewById(R.id.addAccount2CreditCard_ok_btn).performClick();
		assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) credit.findViewById(R.id.addAccount2CreditCard_agreement_box)).setChecked(true);
		credit.findViewById(R.id.addAccount2CreditCard_ok_btn).performClick();
		StubServer.waitUntil(() -> shadowOf(credit).peekNextStartedActivity() != null);
		Activity add3 = StubServer.next(credit);

		add3.findViewById(R.id.addaccount3_ok_btn).performClick();
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
		String code = Store.smsCode("13800000001");
		// Picks a code that surely differs from the real one: 111111 if the real code is 000000,
		// and 000000 otherwise.
		enter(add3, R.id.addaccount3_sms_et, code.equals("000000") ? "111111" : "000000");
		add3.findViewById(R.id.addaccount3_ok_btn).performClick();
		settle();
		// A wrong code brings no success dialog and the card is not added.
		assertFalse(dialogText().contains("绑定成功"));
		assertNull(bankCard("6228480000000007"));

		//已绑定的卡：服务器拒绝发送短信，不进入下一步
		Activity debit = Robolectric.buildActivity(AddAccount2DebitCardActivity.class,
				new Intent().putExtra("cardNo", "6225880000000001")).setup().get();
		enter(debit, R.id.addAccount2debitCard_name_et, "张三");
		enter(debit, R.id.addAccount2debitCard_certNo_et, CERT);
		enter(debit, R.id.addAccount2debitCard_mobile_et, "13800000001");
		((CheckBox) debit.findViewById(R.id.addAccount2debitCard_agreement_box)).setChecked(true);
		debit.findViewById(R.id.addAccount2debitCard_ok_btn).performClick();
		settle();
		// The refused request leaves the pending bind for this mobile as the credit flow set it,
		// still holding the credit card number.
		assertEquals("6228480000000007", Store.pendingBinds.get("13800000001").cardNo);
		// No next screen is started for the already bound card.
		assertNull(shadowOf(debit).getNextStartedActivity());
	}

	@Test
	public void unbindsCardFromSwipeMenuWithPayPassword() throws Exception {
		StubServer.start();
		login();
		ActivityController<PayAccountActivity> ctrl = Robolectric.buildActivity(PayAccountActivity.class, new Intent()).setup();
		final PayAccountActivity pay = ctrl.get();
		final ListView list = (ListView) pay.findViewById(R.id.accountDetail_listview);
		StubServer.waitUntil(() -> list.getCount() == 1);
		View row = list.getChildAt(0);
		// The y coordinate runs through the middle of the first row.
		float y = row.getTop() + row.getHeight() / 2f;
		// Swipes left along that line from x 300 to x 100 with DOWN, MOVE and UP at 0, 50 and 100
		// ms, which should open the row's hidden menu.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y, 0));
		View unbind = findText(row, "解绑");
		// The container holding the unbind label must be visible after the swipe.
		assertEquals(View.VISIBLE, ((View) unbind.getParent()).getVisibility());
		unbind.performClick();
		Activity pwd = StubServer.next(pay);
		assertTrue(pwd instanceof PayAccountUnbindPwdActivity);

		// Five digits are refused locally with the six-digit toast; of the two full entries,
		// 654321 is wrong and 123456 is accepted.
		StubServer.pressKeys(pwd, "12345");
		pwd.findViewById(R.id.paymentpwd_ok_btn).performClick();
		assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());
		StubServer.pressKeys(pwd, "654321");
		pwd.findViewById(R.id.paymentpwd_ok_btn).performClick();
		StubServer.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong password the card is still there.
		assertNotNull(bankCard("6225880000000001"));
		StubServer.pressKeys(pwd, "123456");
		pwd.findViewById(R.id.paymentpwd_ok_btn).performClick();
		StubServer.waitUntil(() -> pwd.isFinishing());
		assertNull(bankCard("6225880000000001"));

		ctrl.pause().resume();
		// After reloading, the list is empty because the seeded card was the only one.
		StubServer.waitUntil(() -> list.getCount() == 0);
		assertFalse(StubServer.text(list).contains("招商银行"));
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first TextView
	 * whose whole text equals text, or null.
	 */
	static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findText(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
