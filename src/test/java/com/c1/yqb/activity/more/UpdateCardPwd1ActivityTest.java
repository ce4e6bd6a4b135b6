/*
 * Drives the three-step card-password change under Robolectric against StubServer and its Store,
 * covering the successful change and each refusal. thirdStep walks from the more tab through the
 * card-number and SMS steps and returns the third step, with Bind1ActivityTest.next giving the
 * activity each click leads to. Replies that come later from the server are polled with
 * StubServer.waitUntil, while refusals the form makes itself are asserted at once.
 */
package com.c1.yqb.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.app.yqb.activity.mine.Bind1Activity;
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
 * 作业14：更多→实体卡密码修改（卡号、短信验证码、原密码与新密码）→首页；原卡密码不能再绑卡
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCardPwd1ActivityTest {

	/**
	 * Replaces the whole text of the EditText with this id; an id that is missing or is not an
	 * EditText fails the test with an exception.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 从更多标签走到第三步（原密码与新密码） */
	static Activity thirdStep(String cardNo) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_more).performClick();
		// The more tab's rows appear some time after the click, so the row is polled for before it
		// is clicked.
		StubServer.waitUntil(() -> main.findViewById(R.id.more_update_cardpwd) != null);
		main.findViewById(R.id.more_update_cardpwd).performClick();
		Activity step1 = Bind1ActivityTest.next(main);
		type(step1, R.id.updateCardpwd1_CardNO_et, cardNo);
		step1.findViewById(R.id.updateCardpwd1_next_btn).performClick();
		Activity step2 = Bind1ActivityTest.next(step1);
		assertEquals("13800000001", ((EditText) step2.findViewById(R.id.updateCardpwd2_mobile_et)).getText().toString());
		step2.findViewById(R.id.updateCardpwd2_sms_btn).performClick();
		// The code exists only once the stub server has handled the SMS request, so it is polled
		// for and then typed back exactly as Store holds it.
		StubServer.waitUntil(() -> Store.smsCode("13800000001") != null);
		type(step2, R.id.updateCardpwd2_sms_et, Store.smsCode("13800000001"));
		step2.findViewById(R.id.updateCardpwd2_next_btn).performClick();
		return Bind1ActivityTest.next(step2);
	}

	@Test
	public void changesCardPwdSoOldOneNoLongerBinds() throws Exception {
		StubServer.start();
		// This card is expected to start with password 222222, which the third step accepts as the
		// old one.
		Activity step3 = thirdStep("8800020000000002");
		type(step3, R.id.updateCardpwd3_oldpwd, "222222");
		type(step3, R.id.updateCardpwd3_newpwd1, "654321");
		type(step3, R.id.updateCardpwd3_newpwd2, "654321");
		step3.findViewById(R.id.updateCardpwd3_ok_btn).performClick();
		assertTrue(Bind1ActivityTest.next(step3) instanceof MainActivity);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", Store.cards.get("8800020000000002").cardPwd);

		// Binding needs a logged-in user; the card is first offered the old password 222222, which
		// must be refused, then 654321, after which its boundTo is the user's mobile.
		Bind1ActivityTest.login("13800000001", "a123456");
		Activity bind1 = Robolectric.buildActivity(Bind1Activity.class).setup().get();
		type(bind1, R.id.registerBind1_accNo_et, "8800020000000002");
		bind1.findViewById(R.id.registerBind1_next_btn).performClick();
		Activity bind2 = Bind1ActivityTest.next(bind1);
		Bind1ActivityTest.confirmBind(bind2, "222222");
		StubServer.waitUntil(() -> "卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
		Bind1ActivityTest.confirmBind(bind2, "654321");
		StubServer.waitUntil(() -> "13800000001".equals(Store.cards.get("8800020000000002").boundTo));
	}

	@Test
	public void refusesUnknownCardWrongSmsAndWrongOldPwd() throws Exception {
		StubServer.start();
		Activity step1 = Robolectric.buildActivity(UpdateCardPwd1Activity.class).setup().get();
		// An empty card number is refused at once with no server call, unlike the unknown number
		// below.
		step1.findViewById(R.id.updateCardpwd1_next_btn).performClick();
		assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.updateCardpwd1_CardNO_et, "8800010000009999");
		step1.findViewById(R.id.updateCardpwd1_next_btn).performClick();
		StubServer.waitUntil(() -> "卡号不存在".equals(ShadowToast.getTextOfLatestToast()));
		type(step1, R.id.updateCardpwd1_CardNO_et, "8800010000000001");
		step1.findViewById(R.id.updateCardpwd1_next_btn).performClick();
		Activity step2 = Bind1ActivityTest.next(step1);
		step2.findViewById(R.id.updateCardpwd2_sms_btn).performClick();
		StubServer.waitUntil(() -> Store.smsCode("13800000001") != null);
		// Types a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(step2, R.id.updateCardpwd2_sms_et, "000000".equals(Store.smsCode("13800000001")) ? "111111" : "000000");
		step2.findViewById(R.id.updateCardpwd2_next_btn).performClick();
		StubServer.waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(step2, R.id.updateCardpwd2_sms_et, Store.smsCode("13800000001"));
		step2.findViewById(R.id.updateCardpwd2_next_btn).performClick();
		Activity step3 = Bind1ActivityTest.next(step2);
		// 111111 is this card's real password, so the only fault here is 654321 against 654320,
		// which the form catches by itself.
		type(step3, R.id.updateCardpwd3_oldpwd, "111111");
		type(step3, R.id.updateCardpwd3_newpwd1, "654321");
		type(step3, R.id.updateCardpwd3_newpwd2, "654320");
		step3.findViewById(R.id.updateCardpwd3_ok_btn).performClick();
		assertEquals("两次新密码不同", ShadowToast.getTextOfLatestToast());
		// Now the new passwords match but the old one, 222222, is wrong; the server refuses it and
		// the stored password stays 111111.
		type(step3, R.id.updateCardpwd3_oldpwd, "222222");
		type(step3, R.id.updateCardpwd3_newpwd2, "654321");
		step3.findViewById(R.id.updateCardpwd3_ok_btn).performClick();
		StubServer.waitUntil(() -> "原卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("111111", Store.cards.get("8800010000000001").cardPwd);
	}
}
