/*
 * Covers binding an insurance card, starting from the insurer list on the home screen.
 * insurerDetails walks from the home screen to one insurer's products, and product builds that
 * insurer's single product row. The two tests follow the bind flow, once while logged in and once
 * starting without a login. StubServer.start() must run before the helpers, because the lists are
 * filled from it and each wait counts the rows it returns.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.yqb.activity.mine.Bind1ActivityTest;
import com.app.yqb.activity.mine.BindSetUserPayPwdActivity;
import com.app.yqb.activity.mine.LoginActivity;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.activity.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业12：首页保险→保险公司→保险详情（产品页、绑定）→商保绑卡→Bind2
 */
@RunWith(RobolectricTestRunner.class)
public class InsurersActivityTest {

	/** 首页点保险，在列表里点第 position 家保险公司，打开其详情 */
	static Activity insurerDetails(int position) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_insurer).performClick();
		Activity insurers = Bind1ActivityTest.next(main);
		ListView list = (ListView) insurers.findViewById(R.id.insurers_listview);
		// The waits expect exactly two insurers and one product, so any other stub data keeps them
		// from passing instead of opening the wrong row.
		StubServer.waitUntil(() -> list.getCount() == 2);
		list.performItemClick(null, position, position);
		Activity details = Bind1ActivityTest.next(insurers);
		ListView products = (ListView) details.findViewById(R.id.insurerDetails_listview);
		StubServer.waitUntil(() -> products.getCount() == 1);
		return details;
	}

	/**
	 * Builds a new row view for the first product through the adapter on each call, detached from
	 * the list. Buttons are therefore clicked on that view, not on a laid-out child. The second
	 * test calls it again after logging in instead of reusing the earlier view.
	 */
	static View product(Activity details) {
		ListView products = (ListView) details.findViewById(R.id.insurerDetails_listview);
		return products.getAdapter().getView(0, null, products);
	}

	@Test
	public void bindsCardFromInsurerList() throws Exception {
		StubServer.start();
		Bind1ActivityTest.login("13800000001", "a123456");
		Activity details = insurerDetails(1);
		assertTrue(StubServer.text(details.getWindow().getDecorView()).contains("太平洋健康"));
		View product = product(details);
		assertTrue(StubServer.text(product).contains("太平洋安康卡"));
		product.findViewById(R.id.insurerDetailsItem_look).performClick();
		Activity page = Bind1ActivityTest.next(details);
		assertTrue(page instanceof WebPageActivity);
		assertEquals("about:blank", shadowOf((WebView) page.findViewById(R.id.lookweb_webview)).getLastLoadedUrl());

		product.findViewById(R.id.insurerDetailsItem_bind).performClick();
		Activity bind1 = Bind1ActivityTest.next(details);
		assertTrue(bind1 instanceof ShangbaoBind1Activity);
		String shown = StubServer.text(bind1.getWindow().getDecorView());
		assertTrue(shown, shown.contains("13800000001") && shown.contains("太平洋健康") && shown.contains("太平洋安康卡"));
		((EditText) bind1.findViewById(R.id.shangbao_bind1_accNo)).setText("8800020000000002");
		bind1.findViewById(R.id.shangbao_bind1_next_btn).performClick();
		Activity bind2 = Bind1ActivityTest.next(bind1);
		assertTrue(StubServer.text(bind2.getWindow().getDecorView()).contains("P2016000002"));
		// The bind confirmation uses the card's password, which is 222222 in the stub store, as
		// the retrieve-password test also shows.
		Bind1ActivityTest.confirmBind(bind2, "222222");
		assertTrue(Bind1ActivityTest.next(bind2) instanceof BindSetUserPayPwdActivity);
		// Both checks read the stub store directly, so they confirm the server side of the bind
		// and not just the screens.
		assertEquals("13800000001", Store.cards.get("8800020000000002").boundTo);
		assertEquals(3, Store.users.get("13800000001").accounts.size());
	}

	@Test
	public void asksLoginAndRefusesCardOfAnotherInsurer() throws Exception {
		StubServer.start();
		Activity details = insurerDetails(1);
		product(details).findViewById(R.id.insurerDetailsItem_bind).performClick();
		// Without a login, the bind button opens LoginActivity instead of the bind screen. After
		// logging in, a newly built product row is used for the same button.
		assertTrue(Bind1ActivityTest.next(details) instanceof LoginActivity);

		Bind1ActivityTest.login("13800000001", "a123456");
		product(details).findViewById(R.id.insurerDetailsItem_bind).performClick();
		Activity bind1 = Bind1ActivityTest.next(details);
		bind1.findViewById(R.id.shangbao_bind1_next_btn).performClick();
		// The empty card number is checked at once with no wait, while the refused card needs a
		// server reply, hence the wait below.
		assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) bind1.findViewById(R.id.shangbao_bind1_accNo)).setText("8800010000000001");
		bind1.findViewById(R.id.shangbao_bind1_next_btn).performClick();
		StubServer.waitUntil(() -> "此机构不能绑定此卡".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing was started, so a refused card keeps the user on the first bind step.
		assertNull(shadowOf(bind1).getNextStartedActivity());
	}
}
