/*
 * Tests buying a health check package and holds the helpers that the other purchase tests share.
 * itemDetail starts the stub server, logs in and opens a named item from a home entry. buy and
 * started wait for the pay screen's intent, payScreen opens it and waits until paying is possible,
 * and paidDetails feeds the pay result back to the item screen to reach the trade details. open
 * and next turn a queued intent into a running activity, and lastOrder reads the stub store. The
 * tests cover paying by insurance with the pay password, and refusing a wrong password and a wrong
 * SMS code after switching to the bank card.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;

import com.app.yqb.activity.mine.PayOrderOverDetailsActivity;
import com.app.yqb.activity.mine.PayOrderPwdActivity;
import com.app.yqb.activity.mine.PaymentModeSelectActivity;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.bean.GetMerItemList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yqbstub.Store;

/**
 * 作业24：首页体检，选套餐看门店，购买后用保险账户输入支付密码支付，显示交易详情
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicalActivityTest {

	/**
	 * Builds whatever activity class the intent names and passes the intent along, so its extras
	 * reach the new screen.
	 */
	static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Removes the next queued intent of from and opens it, so a later call sees the intent after
	 * it.
	 */
	static Activity next(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** 登录后从首页的入口进入商品列表，点开名为 itemName 的商品 */
	static Activity itemDetail(int entry, int list, final String itemName) throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(entry).performClick();
		final Activity items = next(main);
		final ListView lv = ((PullToRefreshListView) items.findViewById(list)).getRefreshableView();
		StubServer.waitUntil(() -> lv.getCount() > 2);
		StubServer.pullDownThenLayout((PullToRefreshListView) items.findViewById(list));
		// Positions 0 and count − 1 are the list's extra rows, so only the rows between them are
		// cast and compared. Every matching name is clicked, and next then opens the first intent
		// queued.
		for (int i = 1; i < lv.getCount() - 1; i++) {
			if (itemName.equals(((GetMerItemList.ResultEntity) lv.getItemAtPosition(i)).getItemName())) {
				lv.performItemClick(null, i, i);
			}
		}
		final Activity detail = next(items);
		StubServer.waitUntil(() -> StubServer.text(detail.getWindow().getDecorView()).contains(itemName + "\n"));
		return detail;
	}

	/** 等到 from 打开了 cls 页面，返回打开它的 Intent */
	static Intent started(final Activity from, final Class<?> cls) throws Exception {
		// Only the head of the queue is peeked, so the wait passes once cls is the next intent.
		// getNextStartedActivity then removes it, so later next calls do not see it again.
		StubServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
				&& cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return shadowOf(from).getNextStartedActivity();
	}

	/** 点购买，等到支付密码页被打开 */
	static Intent buy(Activity detail, int buyBtn) throws Exception {
		detail.findViewById(buyBtn).performClick();
		return started(detail, PayOrderPwdActivity.class);
	}

	/** 支付密码页：等到可支付 */
	static Activity payScreen(Intent intent) throws Exception {
		final Activity pay = open(intent);
		// An enabled OK button is the sign that the pay screen has its amounts and can take a
		// password.
		StubServer.waitUntil(() -> pay.findViewById(R.id.payOrderPwd_ok_btn).isEnabled());
		return pay;
	}


	/** 支付成功后把结果交回发起页，返回交易详情页显示的文字 */
	static String paidDetails(Activity caller, Intent payIntent, Activity pay) throws Exception {
		// Hands pay's own result intent back to the item screen as RESULT_OK for payIntent. The
		// item screen then starts the trade details, which next picks up.
		shadowOf(caller).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		final Activity over = next(caller);
		assertTrue(over instanceof PayOrderOverDetailsActivity);
		// The details are read only once the text contains the currency unit, that is, once the
		// amounts have been filled in.
		StubServer.waitUntil(() -> StubServer.text(over.getWindow().getDecorView()).contains("元"));
		return StubServer.text(over.getWindow().getDecorView());
	}

	/**
	 * Returns the entry at the end of Store.orders, which the tests read as the order placed by
	 * the last purchase.
	 */
	static Store.Order lastOrder() {
		return Store.orders.get(Store.orders.size() - 1);
	}

	@Test
	public void buysAPackageAndPaysItByInsuranceWithThePayPassword() throws Exception {
		final Activity detail = itemDetail(R.id.home_physical, R.id.lv_physical_merItemList, "白领精英体检套餐");
		detail.findViewById(R.id.ll_physical_merItemDetail_proj).performClick();
		StubServer.waitUntil(() -> StubServer.text(detail.getWindow().getDecorView()).contains("一般检查") && StubServer.text(detail.getWindow().getDecorView()).contains("南京路店"));
		String shown = StubServer.text(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("¥899.00") && shown.contains("¥599.00") && shown.contains("适用门店(9)") && shown.contains("康健体检中心南京路店"));

		detail.findViewById(R.id.rl_physical_merItemDetail_depCount).performClick();
		final Activity deps = next(detail);
		assertTrue(deps instanceof GetMerItemDepListActivity);
		final ListView depLv = ((PullToRefreshListView) deps.findViewById(R.id.depList_Lv)).getRefreshableView();
		// Nine stores plus the two extra rows. The count is checked again after a pull-down
		// reload, so the reload must not add rows.
		StubServer.waitUntil(() -> depLv.getCount() == 9 + 2 && StubServer.text(depLv).contains("康健体检中心南京路店"));
		StubServer.pullDownThenLayout((PullToRefreshListView) deps.findViewById(R.id.depList_Lv));
		assertEquals(9 + 2, depLv.getCount());

		Intent payIntent = buy(detail, R.id.home_physical_merItemDetail_buy_btn);
		//理算未完就离开支付页：不再每 500ms 检查一次
		ActivityController<PayOrderPwdActivity> left = Robolectric.buildActivity(PayOrderPwdActivity.class, payIntent).setup();
		left.pause().stop().destroy();
		// handler and runnable are private fields read by name, so renaming them in
		// PayOrderPwdActivity breaks this check.
		Handler handler = ReflectionHelpers.getField(left.get(), "handler");
		assertFalse(handler.hasCallbacks((Runnable) ReflectionHelpers.getField(left.get(), "runnable")));
		// A fresh pay screen is opened from the same intent after the abandoned one.
		Activity pay = payScreen(payIntent);
		shown = StubServer.text(pay.findViewById(R.id.payOrderPwd_animshow));
		assertTrue(shown, shown.contains("康健体检中心") && shown.contains("￥：599") && shown.contains("平安e康卡(0001)"));
		StubServer.pressKeys(pay, "123456");
		StubServer.waitUntil(() -> pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Store.Order o = lastOrder();
		assertEquals("00", o.ordStat);
		// 599 is stored in hundredths as 59900 and is taken from the insurance balance, leaving
		// 100000 − 59900 = 40100.
		assertEquals(59900, o.paidAmt);
		assertEquals("份", o.ordDetail.get(0).getString("unit"));
		assertEquals(100000 - 59900, Store.cards.get("8800010000000001").avaBal);

		String details = paidDetails(detail, payIntent, pay);
		assertTrue(details, details.contains("白******X1") && details.contains("￥599") && details.contains("康健体检中心"));
	}

	@Test
	public void refusesAWrongPasswordAndAWrongSmsCodeAfterChangingToTheBankCard() throws Exception {
		Activity detail = itemDetail(R.id.home_physical, R.id.lv_physical_merItemList, "入职体检套餐");
		final Activity pay = payScreen(buy(detail, R.id.home_physical_merItemDetail_buy_btn));
		StubServer.pressKeys(pay, "111111");
		StubServer.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves the order unpaid, with status 01 rather than the 00 of a paid
		// order.
		assertEquals("01", lastOrder().ordStat);

		pay.findViewById(R.id.payOrderPwd_accname_layout).performClick();
		Intent selectIntent = started(pay, PaymentModeSelectActivity.class);
		final Activity select = open(selectIntent);
		// The selection screen is ready once it shows the claim amount of 199.
		StubServer.waitUntil(() -> StubServer.text(select.getWindow().getDecorView()).contains("理赔金额￥：199"));
		((ListView) select.findViewById(R.id.paymentModeSelect_shangbao_listview)).getChildAt(0).findViewById(R.id.paymentModeSelectListItem_checkbox).performClick();
		((ListView) select.findViewById(R.id.paymentModeSelect_zifei_listview)).getChildAt(0).findViewById(R.id.paymentModeSelectListItem_checkbox).performClick();
		// The first checkbox click in each list takes the insurance account out and puts the first
		// bank card in, as the text check after the result shows. Back then sets the result, which
		// is handed to pay by hand.
		select.onBackPressed();
		shadowOf(pay).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		StubServer.waitUntil(() -> pay.findViewById(R.id.payOrderPwd_ok_btn).isEnabled());
		String shown = StubServer.text(pay.findViewById(R.id.payOrderPwd_animshow));
		assertTrue(shown, shown.contains("招商银行储蓄卡(0001)") && !shown.contains("平安e康卡"));

		StubServer.pressKeys(pay, "123456");
		StubServer.waitUntil(() -> pay.findViewById(R.id.ll_payOrderPwd_smsDialog).isShown());
		((EditText) pay.findViewById(R.id.et_payOrderPwd_sms)).setText("000000".equals(Store.smsCode("13800000001")) ? "111111" : "000000");
		// The code typed above is chosen to differ from the stored one: 111111 when the stored
		// code is 000000, otherwise 000000.
		pay.findViewById(R.id.btn_payOrderPwd_smsOk).performClick();
		StubServer.waitUntil(() -> pay.isFinishing());
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("01", lastOrder().ordStat);
		// After the refused SMS code, the order stays 01 and the insurance balance is still
		// 100000, so nothing was taken from it.
		assertEquals(100000, Store.cards.get("8800010000000001").avaBal);
	}
}
