/*
 * Tests the three-step reset of a physical card's password against the stub server. The steps are
 * the card number with the ID tail, then an SMS code sent to the bound mobile, then the new
 * password entered twice. One test goes all the way from the change-password screen back to home.
 * The other checks the refusals, including a third step reached without SMS verification.
 */
package com.c1.yqb.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.yqb.activity.mine.Bind1ActivityTest;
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
 * 作业15：实体卡密码修改页→找回实体卡密码（卡号与证件号后四位、短信验证码、新密码）→首页
 */
@RunWith(RobolectricTestRunner.class)
public class RetrieveCardPwd1ActivityTest {

	@Test
	public void resetsCardPwdAfterIdAndSms() throws Exception {
		StubServer.start();
		Activity update1 = Robolectric.buildActivity(UpdateCardPwd1Activity.class).setup().get();
		update1.findViewById(R.id.updateCardpwd1_retrievepwd_tv).performClick();
		Activity step1 = Bind1ActivityTest.next(update1);
		// The card is 8800020000000002, with password 222222 in the stub store. The tail 1234 is
		// expected to pass here, while 4321 fails in the other test.
		UpdateCardPwd1ActivityTest.type(step1, R.id.retrieveCardPwd1_cardNO_et, "8800020000000002");
		UpdateCardPwd1ActivityTest.type(step1, R.id.retrieveCardPwd1_validInfo_et, "1234");
		step1.findViewById(R.id.retrieveCardPwd1_next_btn).performClick();
		Activity step2 = Bind1ActivityTest.next(step1);
		// Step two shows the mobile bound to the card instead of asking for it.
		assertEquals("13800000001", ((TextView) step2.findViewById(R.id.retrieveCardPwd2_mobile_et)).getText().toString());
		step2.findViewById(R.id.retrieveCardPwd2_sms_btn).performClick();
		// The SMS code exists in the store only after the stub server has handled the send
		// request, so it is read after this wait.
		StubServer.waitUntil(() -> Store.smsCode("13800000001") != null);
		UpdateCardPwd1ActivityTest.type(step2, R.id.retrieveCardPwd2_sms_et, Store.smsCode("13800000001"));
		step2.findViewById(R.id.retrieveCardPwd2_next_btn).performClick();
		Activity step3 = Bind1ActivityTest.next(step2);
		UpdateCardPwd1ActivityTest.type(step3, R.id.retrieveCardPwd3_pwd1_et, "888888");
		UpdateCardPwd1ActivityTest.type(step3, R.id.retrieveCardPwd3_pwd2_et, "888888");
		step3.findViewById(R.id.retrieveCardPwd3_ok_btn).performClick();
		// A successful reset goes straight to MainActivity and stores the new password.
		assertTrue(Bind1ActivityTest.next(step3) instanceof MainActivity);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("888888", Store.cards.get("8800020000000002").cardPwd);
	}

	@Test
	public void refusesWrongIdTailAndResetWithoutSms() throws Exception {
		StubServer.start();
		Activity step1 = Robolectric.buildActivity(RetrieveCardPwd1Activity.class).setup().get();
		UpdateCardPwd1ActivityTest.type(step1, R.id.retrieveCardPwd1_cardNO_et, "8800020000000002");
		step1.findViewById(R.id.retrieveCardPwd1_next_btn).performClick();
		// A missing ID tail is refused at once with no wait, unlike the server's answer to a wrong
		// tail below.
		assertEquals("验证信息不能为空", ShadowToast.getTextOfLatestToast());
		UpdateCardPwd1ActivityTest.type(step1, R.id.retrieveCardPwd1_validInfo_et, "4321");
		step1.findViewById(R.id.retrieveCardPwd1_next_btn).performClick();
		StubServer.waitUntil(() -> "输入信息不正确".equals(ShadowToast.getTextOfLatestToast()));

		// 第三步（RetrieveCardPwd2 传来的卡号）未经短信验证：服务器拒绝
		Activity step3 = Robolectric.buildActivity(RetrieveCardPwd3Activity.class,
				new Intent().putExtra("accNo", "8800020000000002")).setup().get();
		UpdateCardPwd1ActivityTest.type(step3, R.id.retrieveCardPwd3_pwd1_et, "888888");
		UpdateCardPwd1ActivityTest.type(step3, R.id.retrieveCardPwd3_pwd2_et, "888889");
		step3.findViewById(R.id.retrieveCardPwd3_ok_btn).performClick();
		// Mismatched passwords are refused at once with no wait, so the later refusal is the only
		// one that needs the server.
		assertEquals("两次输入的密码不相同，请重新输入！", ShadowToast.getTextOfLatestToast());
		UpdateCardPwd1ActivityTest.type(step3, R.id.retrieveCardPwd3_pwd1_et, "888888");
		UpdateCardPwd1ActivityTest.type(step3, R.id.retrieveCardPwd3_pwd2_et, "888888");
		step3.findViewById(R.id.retrieveCardPwd3_ok_btn).performClick();
		StubServer.waitUntil(() -> "请先完成短信验证".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected reset leaves the stored password at 222222.
		assertEquals("222222", Store.cards.get("8800020000000002").cardPwd);
	}
}
