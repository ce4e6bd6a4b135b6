/*
 * Checks that the main activity starts on the home tab showing the stub server's featured items,
 * and that the mine and more tabs open. Each step waits on visible text because content loads
 * asynchronously into the shared fragment container.
 */
package com.c1.yqb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 作业1：启动进入首页，显示服务器的精品项目；我的、更多标签可打开
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnHomeWithFeaturedItemsAndOpensTabs() throws Exception {
		StubServer.start();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView goods = (GridView) main.findViewById(R.id.home_goodsGv);
		StubServer.waitUntil(() -> goods.getCount() > 0);
		// Waiting for a count above zero first means the exact count of 2 is checked only after
		// the reply has been applied.
		assertEquals(2, goods.getCount());
		assertTrue(StubServer.text(main.findViewById(R.id.fragment_content)).contains("¥298.00"));

		main.findViewById(R.id.main_tab_mine).performClick();
		// Each tab switch is confirmed by text found only on that tab, read from the shared
		// container.
		StubServer.waitUntil(() -> StubServer.text(main.findViewById(R.id.fragment_content)).contains("我的保单"));
		main.findViewById(R.id.main_tab_more).performClick();
		StubServer.waitUntil(() -> StubServer.text(main.findViewById(R.id.fragment_content)).contains("实体卡密码修改"));
	}
}
