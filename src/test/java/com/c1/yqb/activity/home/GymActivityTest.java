/*
 * Drives the gym purchase end to end against the stub server. It opens the month-card detail,
 * raises the quantity to three and pays on the password screen. The insurance account covers 1000
 * and the bank card covers the rest after an SMS code. It then checks the stored order, the
 * insurance balance and the trade details screen. The PhysicalActivityTest helpers it reuses start
 * the stub server and log in first.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yqbstub.Store;

/**
 * 作业25：首页健身，买3张月卡，保险账户付1000元、银行卡凭短信验证码付其余，显示交易详情
 */
@RunWith(RobolectricTestRunner.class)
public class GymActivityTest {

	@Test
	public void buysThreeMonthCardsPaidByInsuranceAndBankCard() throws Exception {
		Activity detail = PhysicalActivityTest.itemDetail(R.id.home_bodyBuilding, R.id.home_gym_merItemList_refreshLv, "健身月卡");
		String shown = StubServer.text(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("¥599.00") && shown.contains("¥399.00") && shown.contains("适用门店(3)"));
		// Two taps take the quantity from one to three: 3 × 399 = 1197, the total the pay screen
		// must show.
		detail.findViewById(R.id.home_gym_merItemDetail_add_tv).performClick();
		detail.findViewById(R.id.home_gym_merItemDetail_add_tv).performClick();

		Intent payIntent = PhysicalActivityTest.buy(detail, R.id.home_gym_merItemDetail_buy_btn);
		final Activity pay = PhysicalActivityTest.payScreen(payIntent);
		shown = StubServer.text(pay.findViewById(R.id.payOrderPwd_animshow));
		assertTrue(shown, shown.contains("动力健身") && shown.contains("￥：1197") && shown.contains("平安e康卡(0001)")
				&& shown.contains("￥：1000") && shown.contains("招商银行储蓄卡(0001)"));
		// A correct pay password alone does not finish the payment here, because the bank-card
		// share needs the SMS step that follows.
		StubServer.pressKeys(pay, "123456");
		StubServer.waitUntil(() -> pay.findViewById(R.id.ll_payOrderPwd_smsDialog).isShown());
		((EditText) pay.findViewById(R.id.et_payOrderPwd_sms)).setText(Store.smsCode("13800000001"));
		pay.findViewById(R.id.btn_payOrderPwd_smsOk).performClick();
		StubServer.waitUntil(() -> pay.isFinishing());
		Store.Order o = PhysicalActivityTest.lastOrder();
		assertEquals("00", o.ordStat);
		assertEquals(2, o.payments.size());
		// Amounts are stored in hundredths: the card share is 1197 − 1000 = 197, stored as 19700,
		// and the insurance share of 1000 is 100000. The insurance balance, which starts at 100000
		// in the PhysicalActivityTest case, ends at 0.
		assertEquals(19700, o.payments.get(0).payAmt);
		assertEquals(100000, o.payments.get(1).payAmt);
		assertEquals("张", o.ordDetail.get(0).getString("unit"));
		assertEquals(0, Store.cards.get("8800010000000001").avaBal);

		String details = PhysicalActivityTest.paidDetails(detail, payIntent, pay);
		assertTrue(details, details.contains("健******X3") && details.contains("￥1197") && details.contains("￥197") && details.contains("￥1000"));
	}
}
