/*
 * Tests payment settings reached from account and security: the small password-free amount,
 * turning it off, and ordering pay accounts by drag. Each test logs in the seeded user and opens
 * PaymentSetActivity with the intent SafeSetActivity starts. It then follows screens through
 * StubServer.next, and changes made on the small-payment page are confirmed on PaymentPwdActivity
 * after leaving it. Results are checked on the user record in Store, which keeps the amount in
 * fen, so 400 on screen is stored as 40000. The last test also opens PaymentModeSelectActivity the
 * way the payment flow does and expects self-paid accounts in the newly saved order.
 */
package com.app.yqb.activity.mine;

import static com.app.yqb.activity.mine.PayAccountActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业18：账户与安全→支付设置→小额免密（金额以分为单位）→支付密码；作业19：付款方式拖动排序，支付时选择账户按新顺序
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentSetActivityTest {

	/**
	 * Returns the seeded user's record in Store, so assignments through it change the data the
	 * later checks read.
	 */
	static Store.User user() {
		return Store.users.get("13800000001");
	}

	/**
	 * Builds PaymentSetActivity from the exact intent SafeSetActivity started, keeping any extras;
	 * the returned controller allows later pause and resume reloads.
	 */
	static ActivityController<? extends Activity> paymentSet() throws Exception {
		Activity safe = Robolectric.buildActivity(SafeSetActivity.class, new Intent()).setup().get();
		safe.findViewById(R.id.safeset_paymentset_rel).performClick();
		Intent next = shadowOf(safe).getNextStartedActivity();
		return Robolectric.buildActivity(PaymentSetActivity.class, next).setup();
	}

	/**
	 * A drag made of four events: DOWN at the start, MOVE to the midpoint at 50 ms, MOVE to the
	 * end at 100 ms and UP there at 150 ms; for example, touch(v, 100, 300, 100, 100) passes
	 * through y 200.
	 */
	static void touch(View v, float x1, float y1, float x2, float y2) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void setsSmallPasswordFreeAmountInFenWithPayPassword() throws Exception {
		StubServer.start();
		login();
		ActivityController<? extends Activity> setCtrl = paymentSet();
		final Activity set = setCtrl.get();
		final TextView state = (TextView) set.findViewById(R.id.payment_set_statetv);
		// The seeded user starts with the feature turned on.
		StubServer.waitUntil(() -> "已开启".equals(state.getText().toString()));

		set.findViewById(R.id.payment_set_rel).performClick();
		final Activity small = StubServer.next(set);
		final ListView zifei = (ListView) small.findViewById(R.id.small_payment_zifei_listview);
		final TextView money = (TextView) small.findViewById(R.id.smallPayment_money);
		// The page first shows the seeded amount 50 and one self-paid account.
		StubServer.waitUntil(() -> zifei.getCount() == 1 && "50".equals(money.getText().toString()));
		//拖到约400元处，松手吸附到400元档
		SeekBar seek = (SeekBar) small.findViewById(R.id.small_payment_seekbar);
		// Track width inside the padding, which the drag target is measured against.
		float w = seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight();
		float y = seek.getHeight() / 2f;
		// Drags from just inside the left padding to 380/950 of the track width; after release the
		// amount must read 400.
		touch(seek, seek.getPaddingLeft() + 1, y, seek.getPaddingLeft() + w * 380 / 950, y);
		assertEquals("400", money.getText().toString());
		((CheckBox) zifei.getChildAt(0).findViewById(R.id.smallPayAccountListItem_box)).performClick();
		// Leaving with changes finishes the small-payment page and opens the pay password screen.
		small.findViewById(R.id.title_back_btn).performClick();
		assertTrue(small.isFinishing());
		final Activity pwd = StubServer.next(small);
		assertTrue(pwd instanceof PaymentPwdActivity);
		StubServer.pressKeys(pwd, "123456");
		pwd.findViewById(R.id.paymentpwd_ok_btn).performClick();
		StubServer.waitUntil(() -> pwd.isFinishing());
		// The amount is stored in fen: 400 × 100 = 40000.
		assertEquals("40000", user().timelySfpAmt);
		assertEquals("1", user().sfpFlag);
		// After the toggle, account 20001 must carry flag 0 and account 10001 flag 1.
		assertEquals("0", Store.account(user(), "20001").sfpFlag);
		assertEquals("1", Store.account(user(), "10001").sfpFlag);

		setCtrl.pause().resume();
		set.findViewById(R.id.payment_set_rel).performClick();
		Activity again = StubServer.next(set);
		final ListView zifei2 = (ListView) again.findViewById(R.id.small_payment_zifei_listview);
		StubServer.waitUntil(() -> zifei2.getCount() == 1
				&& "400".equals(((TextView) again.findViewById(R.id.smallPayment_money)).getText().toString()));
		// The reopened page shows the saved 400, with the account box unchecked.
		assertFalse(((CheckBox) zifei2.getChildAt(0).findViewById(R.id.smallPayAccountListItem_box)).isChecked());
	}

	@Test
	public void turningOffNeedsTheRightSixDigitPayPassword() throws Exception {
		StubServer.start();
		login();
		ActivityController<? extends Activity> setCtrl = paymentSet();
		final Activity set = setCtrl.get();
		set.findViewById(R.id.payment_set_rel).performClick();
		final Activity small = StubServer.next(set);
		final CheckBox box = (CheckBox) small.findViewById(R.id.small_payment_checkbox);
		StubServer.waitUntil(() -> box.isChecked());
		box.performClick();
		// Unchecking the feature hides the amount section.
		assertEquals(View.GONE, small.findViewById(R.id.small_payment_isshow_ll).getVisibility());
		// The back key also leads to the password screen once something has changed.
		small.onBackPressed();
		final Activity pwd = StubServer.next(small);

		StubServer.pressKeys(pwd, "12345");
		pwd.findViewById(R.id.paymentpwd_ok_btn).performClick();
		assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());
		StubServer.pressKeys(pwd, "654321");
		pwd.findViewById(R.id.paymentpwd_ok_btn).performClick();
		StubServer.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The wrong password leaves the feature on.
		assertEquals("1", user().sfpFlag);
		StubServer.pressKeys(pwd, "123456");
		pwd.findViewById(R.id.paymentpwd_ok_btn).performClick();
		StubServer.waitUntil(() -> pwd.isFinishing());
		assertEquals("0", user().sfpFlag);
		setCtrl.pause().resume();
		// After reloading, the settings page shows the feature as off.
		StubServer.waitUntil(() -> "已关闭".equals(((TextView) set.findViewById(R.id.payment_set_statetv)).getText().toString()));
	}

	@Test
	public void unsetAmountShowsFiftyAndLeavesWithoutAskingPassword() throws Exception {
		StubServer.start();
		// Clears the stored amount before login; the page must then show the default 50, and with
		// nothing changed, back finishes without asking for a password.
		user().timelySfpAmt = "";
		login();
		Activity set = paymentSet().get();
		set.findViewById(R.id.payment_set_rel).performClick();
		final Activity small = StubServer.next(set);
		final TextView money = (TextView) small.findViewById(R.id.smallPayment_money);
		StubServer.waitUntil(() -> "50".equals(money.getText().toString()));
		PayAccountActivityTest.settle();
		small.onBackPressed();
		assertTrue(small.isFinishing());
		assertNull(shadowOf(small).getNextStartedActivity());
	}

	@Test
	public void ordersAccountsByDragAndPayChainListsThemInThatOrder() throws Exception {
		StubServer.start();
		login();
		Activity set = paymentSet().get();
		set.findViewById(R.id.payment_set_paymentMode).performClick();
		Intent next = shadowOf(set).getNextStartedActivity();
		ActivityController<PaymentModeActivity> ctrl = Robolectric.buildActivity(PaymentModeActivity.class, next).setup();
		final PaymentModeActivity mode = ctrl.get();
		final ListView zf = (ListView) mode.findViewById(R.id.paymentMode_zifei_dslvList);
		final View setBtn = mode.findViewById(R.id.paymentMode_set_btn);
		StubServer.waitUntil(() -> zf.getCount() == 1);
		PayAccountActivityTest.settle();
		// With one self-paid account the sort button stays hidden.
		assertEquals(View.GONE, setBtn.getVisibility());

		//第二张自费卡（作业16中绑定的那种）
		Store.Account ccb = Store.bankAccount(user(), "6217000000000006", "张三", "01", PayAccountActivityTest.CERT, "13800000001", "", "");
		// The card is added straight into the user's list, so a reload shows two accounts and the
		// sort button, with the seeded card first.
		user().accounts.add(ccb);
		ctrl.pause().resume();
		StubServer.waitUntil(() -> zf.getCount() == 2 && setBtn.getVisibility() == View.VISIBLE);
		assertTrue(StubServer.text(zf).indexOf("招商银行") < StubServer.text(zf).indexOf("建设银行"));

		// The first click enters edit mode and relabels the button as save.
		setBtn.performClick();
		assertEquals("保存", ((TextView) setBtn).getText().toString());
		View row0 = zf.getChildAt(0);
		View row1 = zf.getChildAt(1);
		// Drags from the middle of the second row up to the middle of the first at x 100, swapping
		// the two.
		touch(zf, 100, row1.getTop() + row1.getHeight() / 2f, 100, row0.getTop() + row0.getHeight() / 2f);
		StubServer.waitUntil(() -> true);
		assertTrue(StubServer.text(zf).indexOf("建设银行") < StubServer.text(zf).indexOf("招商银行"));
		setBtn.performClick();
		// The second click saves the order: the new card gets order 1 and account 20001 gets 2.
		StubServer.waitUntil(() -> "1".equals(ccb.accPayOrder));
		assertEquals("2", Store.account(user(), "20001").accPayOrder);

		//支付链打开选择支付方式：自费账户按用户设定的顺序返回
		Store.Order order = Store.order("100000000003", null, null);
		// Passes the order date and sequence, the preselected insurance account 10001, and flags
		// selecting the first kind of account but not the second.
		Intent pick = new Intent().putExtra("OrdDate", order.ordDate).putExtra("OrdSeq", order.ordSeq)
				.putExtra("accId1", "10001").putExtra("ACC1SELECT", true).putExtra("ACC2SELECT", false);
		final Activity select = Robolectric.buildActivity(PaymentModeSelectActivity.class, pick).setup().get();
		final ListView sb = (ListView) select.findViewById(R.id.paymentModeSelect_shangbao_listview);
		final ListView zifei = (ListView) select.findViewById(R.id.paymentModeSelect_zifei_listview);
		// Waits for both lists: two self-paid rows, and an insurance row showing a claim amount of
		// 88.
		StubServer.waitUntil(() -> zifei.getCount() == 2 && StubServer.text(sb).contains("理赔金额￥：88"));
		String rows = StubServer.text(zifei);
		assertTrue(rows.indexOf("建设银行储蓄卡(0006)") < rows.indexOf("招商银行储蓄卡(0001)"));
		select.onBackPressed();
		GetUserAccountList_AccInfoList chosen = shadowOf(select).getResultIntent()
				.getParcelableExtra(PaymentModeSelectActivity.KEY_GetUserAccountList_AccInfoList1);
		// Back returns the chosen insurance account, still 10001.
		assertEquals("10001", chosen.getAccId());

		//理赔金额为 0 的保单不能选
		Store.account(user(), "10001").card.avaBal = 0;
		// putExtra changes pick itself and returns it, so this intent now carries ACC1SELECT
		// false.
		final Activity zero = Robolectric.buildActivity(PaymentModeSelectActivity.class, pick.putExtra("ACC1SELECT", false)).setup().get();
		final ListView zeroSb = (ListView) zero.findViewById(R.id.paymentModeSelect_shangbao_listview);
		StubServer.waitUntil(() -> StubServer.text(zeroSb).contains("理赔金额￥：0"));
		// Clicking the zero-amount row must not select it, so the result holds no account.
		zeroSb.performItemClick(zeroSb.getChildAt(0), 0, 0);
		zero.onBackPressed();
		assertNull(shadowOf(zero).getResultIntent().getParcelableExtra(PaymentModeSelectActivity.KEY_GetUserAccountList_AccInfoList1));
	}
}
