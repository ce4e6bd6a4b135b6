/*
 * Checks the policy list reached from the Mine tab and the unbind screen, logging in through
 * Bind1ActivityTest helpers and checking Store after each server call. The first test expects one
 * policy row showing a masked card number, an amount and an expiry date, with its unbind button
 * hidden. It then tries to bind an already bound card and expects a refusal with the account count
 * unchanged. Because that button is hidden, the second test opens UnBindActivity directly with an
 * account id and tries an empty, a wrong and the right pay password.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
 * 作业13：我的保单列出用户的保单；解绑按钮被隐藏，解绑页按按钮原本的打开方式检验
 */
@RunWith(RobolectricTestRunner.class)
public class MyPolicyActivityTest {

	@Test
	public void listsPoliciesWithUnbindHiddenAndBindsNoSecondTime() throws Exception {
		StubServer.start();
		Bind1ActivityTest.login("13800000001", "a123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity policies = Bind1ActivityTest.myPolicyRow(main);
		assertTrue(policies instanceof MyPolicyActivity);
		ListView list = (ListView) policies.findViewById(R.id.myPolicy_listview);
		StubServer.waitUntil(() -> list.getCount() == 1);
		// getView with a null convertView builds a fresh row from the adapter, so the check does
		// not depend on the list having laid out its children.
		View row = list.getAdapter().getView(0, null, list);
		String shown = StubServer.text(row);
		assertTrue(shown, shown.contains("平安e康卡") && shown.contains("8800 01** **** ***1")
				&& shown.contains("1000") && shown.contains("2030-12-31"));
		assertEquals(View.GONE, row.findViewById(R.id.mypolicyListItem_unBindBtn).getVisibility());

		// 再绑一张已绑定的卡：服务器拒绝
		policies.findViewById(R.id.myPolicy_bindBtn).performClick();
		// The bind flow is walked from the policy list's own button, so the refusal comes from the
		// server after the card number and code are sent.
		Activity bind1 = Bind1ActivityTest.next(policies);
		((EditText) bind1.findViewById(R.id.registerBind1_accNo_et)).setText("8800010000000001");
		bind1.findViewById(R.id.registerBind1_next_btn).performClick();
		Activity bind2 = Bind1ActivityTest.next(bind1);
		Bind1ActivityTest.confirmBind(bind2, "111111");
		StubServer.waitUntil(() -> "该卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
		// The seeded user still holds two accounts, so the refused bind added nothing.
		assertEquals(2, Store.users.get("13800000001").accounts.size());
	}

	@Test
	public void unbindNeedsThePayPassword() throws Exception {
		StubServer.start();
		Bind1ActivityTest.login("13800000001", "a123456");
		// KEY_ACCID names the account to unbind; account 10001 is the one holding card
		// 8800010000000001 according to the checks below.
		Intent intent = new Intent().putExtra("KEY_ACCID", "10001");
		UnBindActivity unbind = Robolectric.buildActivity(UnBindActivity.class, intent).setup().get();
		EditText pwd = (EditText) unbind.findViewById(R.id.unbind_paypwd);
		unbind.findViewById(R.id.unbind_ok_btn).performClick();
		// An empty password is refused locally, before any request.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		pwd.setText("111111");
		unbind.findViewById(R.id.unbind_ok_btn).performClick();
		StubServer.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong password the card is still bound to the user.
		assertEquals("13800000001", Store.cards.get("8800010000000001").boundTo);
		pwd.setText("123456");
		unbind.findViewById(R.id.unbind_ok_btn).performClick();
		StubServer.waitUntil(() -> unbind.isFinishing());
		// The right password frees the card and removes account 10001 from the user.
		assertNull(Store.cards.get("8800010000000001").boundTo);
		assertNull(Store.account(Store.users.get("13800000001"), "10001"));
	}
}
