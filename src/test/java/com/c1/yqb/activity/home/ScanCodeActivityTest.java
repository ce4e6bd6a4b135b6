/*
 * Tests paying an order reached by entering its code on the scan screen. scanner starts the stub
 * server, logs in and opens the scan screen from home, and scan types a code and confirms it. pay
 * follows a good code to the pay screen and waits until it can pay. The tests pay by insurance
 * without a password, reject empty, unknown, paid and expired codes and go back, and pay the
 * remainder by bank card after an SMS code, with a failed attempt first.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.yqb.activity.mine.PayOrderOverDetailsActivity;
import com.app.yqb.activity.mine.PayOrderPwdActivity;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业27：首页扫一扫，输入二维码内容（订单号），绑定订单并支付，显示交易详情
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {


	/** 列表各行显示的文字 */
	static String items(View list) {
		// Builds each row fresh through the adapter, so rows that are not on screen are included
		// too, and joins their texts in order.
		ListAdapter adapter = ((ListView) list).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(StubServer.text(adapter.getView(i, null, (ListView) list)));
		}
		return sb.toString();
	}

	private static Activity scanner() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains every intent MainActivity queued while starting, so the next call picks up the
		// scan screen and not an earlier screen.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.home_scancode_btn).performClick();
		return StubServer.next(main);
	}

	private static void scan(final Activity scan, String code) throws Exception {
		((EditText) scan.findViewById(R.id.scanCode_code_et)).setText(code);
		scan.findViewById(R.id.scanCode_ok_btn).performClick();
	}

	/** 扫码后到支付页，等理算完成 */
	private static Activity pay(final Activity scan, String code) throws Exception {
		scan(scan, code);
		// The scan screen finishes once the order is bound, and the pay screen it started is taken
		// next.
		StubServer.waitUntil(() -> scan.isFinishing());
		final Activity pay = StubServer.next(scan);
		assertTrue(pay instanceof PayOrderPwdActivity);
		StubServer.waitUntil(() -> pay.findViewById(R.id.payOrderPwd_ok_btn).isEnabled());
		return pay;
	}

	@Test
	public void scansAnOrderAndPaysItByInsurance() throws Exception {
		final Activity pay = pay(scanner(), "100000000005");
		String shown = StubServer.text(pay.findViewById(R.id.payOrderPwd_animshow));
		assertTrue(shown, shown.contains("康泰大药房") && shown.contains("￥：15") && shown.contains("本次支付免输密码"));

		// No password is needed for this payment, so tapping OK alone pays it.
		pay.findViewById(R.id.payOrderPwd_ok_btn).performClick();
		StubServer.waitUntil(() -> pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The order now belongs to the scanning user, and 15 is taken from the insurance balance
		// as 1500 hundredths.
		Store.Order o = Store.order("100000000005", null, null);
		assertEquals("00", o.ordStat);
		assertEquals("13800000001", o.owner);
		assertEquals(100000 - 1500, Store.cards.get("8800010000000001").avaBal);

		final Activity over = StubServer.next(pay);
		assertTrue(over instanceof PayOrderOverDetailsActivity);
		StubServer.waitUntil(() -> StubServer.text(over.getWindow().getDecorView()).contains("￥15"));
		assertTrue(StubServer.text(over.getWindow().getDecorView()).contains("(康泰大药房人民路店)"));
		// The free-details list holds only the masked item line and its amount, and each row's
		// text ends in a newline.
		assertEquals("医******X5\n￥15元\n", items(over.findViewById(R.id.scanOverFreeDetails_listview)));
		assertTrue(items(over.findViewById(R.id.payOrderOver_details_payinfoListview)).contains("￥15"));
	}

	@Test
	public void refusesEmptyUnknownPaidOrCancelledCodesAndBackReturnsToScanner() throws Exception {
		final Activity scan = scanner();
		scan(scan, "");
		assertEquals("请输入二维码内容", ShadowToast.getTextOfLatestToast());
		// Each code is paired with the toast expected for it, and every case waits for its own
		// toast before the next code is tried.
		String[][] cases = { { "999999999999", "订单信息不存在" }, { "100000000001", "订单已支付" }, { "100000000004", "订单已失效" } };
		for (final String[] c : cases) {
			scan(scan, c[0]);
			StubServer.waitUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// None of the refused codes started a screen.
		assertNull(shadowOf(scan).getNextStartedActivity());

		Activity pay = pay(scan, "100000000005");
		// Backing out of the pay screen opens a scan screen again and leaves the order unpaid.
		pay.onBackPressed();
		assertTrue(StubServer.next(pay) instanceof ScanCodeActivity);
		assertEquals("01", Store.order("100000000005", null, null).ordStat);
	}

	@Test
	public void paysTheRestByBankCardAfterTheSmsCode() throws Exception {
		final Activity scan = scanner();
		// Leaving 1000 on the insurance account, which is 10 of the 15, puts the remaining 5 on
		// the bank card and so requires the SMS step.
		Store.cards.get("8800010000000001").avaBal = 1000;
		final Activity pay = pay(scan, "100000000005");
		String shown = StubServer.text(pay.findViewById(R.id.payOrderPwd_accname_layout));
		assertTrue(shown, shown.contains("￥：10") && shown.contains("储蓄卡(0001)"));
		pay.findViewById(R.id.payOrderPwd_ok_btn).performClick();
		StubServer.waitUntil(() -> pay.findViewById(R.id.ll_payOrderPwd_smsDialog).getVisibility() == View.VISIBLE);
		((EditText) pay.findViewById(R.id.et_payOrderPwd_sms)).setText("000000".equals(Store.smsCode("13800000001")) ? "111111" : "000000");
		// The typed code is chosen to differ from the stored one, as in PhysicalActivityTest.
		pay.findViewById(R.id.btn_payOrderPwd_smsOk).performClick();
		StubServer.waitUntil(() -> pay.isFinishing());
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		// The failed attempt took nothing: the paid amount stays 0, so the 10 from insurance was
		// not kept.
		assertEquals(0, Store.order("100000000005", null, null).paidAmt);

		// A new scan screen is built for the second attempt, because the first pay screen has
		// finished.
		final Activity again = pay(Robolectric.buildActivity(ScanCodeActivity.class).setup().get(), "100000000005");
		again.findViewById(R.id.payOrderPwd_ok_btn).performClick();
		StubServer.waitUntil(() -> again.findViewById(R.id.ll_payOrderPwd_smsDialog).getVisibility() == View.VISIBLE);
		((EditText) again.findViewById(R.id.et_payOrderPwd_sms)).setText(Store.smsCode("13800000001"));
		again.findViewById(R.id.btn_payOrderPwd_smsOk).performClick();
		StubServer.waitUntil(() -> again.isFinishing());
		assertEquals("00", Store.order("100000000005", null, null).ordStat);
		// This time the insurance balance ends at 0 once its 10 is spent.
		assertEquals(0, Store.cards.get("8800010000000001").avaBal);
		assertTrue(StubServer.next(again) instanceof PayOrderOverDetailsActivity);
	}
}
