/*
 * Checks that the online pharmacy tile leads to a list of two shops, and that choosing one opens
 * the web page screen at that shop's address, which the back button then closes.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 作业21：首页网上药店 → 药店列表 → 在网页界面打开所选药店的网址
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePharmaciesActivityTest {

	@Test
	public void opensTheChosenShopsPage() throws Exception {
		StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_onlinePharmacies).performClick();
		Activity shops = StubServer.next(main);
		assertEquals("网上药店", StubServer.text(shops.findViewById(R.id.title_textview)).trim());
		final ListView list = (ListView) shops.findViewById(R.id.online_pharmacies_listview);
		StubServer.waitUntil(() -> list.getCount() == 2);
		// Picks the second shop, whose address is expected to be loaded into the web view exactly
		// as stored.
		list.performItemClick(null, 1, 1);
		Activity page = StubServer.next(shops);
		assertEquals("http://127.0.0.1/shop/yunkang.html", shadowOf((WebView) page.findViewById(R.id.lookweb_webview)).getLastLoadedUrl());
		// The title bar's back button ends the web page screen.
		page.findViewById(R.id.title_back_btn).performClick();
		assertTrue(page.isFinishing());
	}
}
