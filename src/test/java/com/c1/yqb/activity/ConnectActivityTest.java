/*
 * Checks that three home tiles each open a page whose visible text is a back button, the tile's
 * title and a coming-soon line. It also checks that the report row on the mine tab opens an
 * under-construction page. Each page is built from the intent its click recorded, and its whole
 * window text is compared exactly.
 */
package com.c1.yqb.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.home.Drugstore1ActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 作业36：首页快捷用药、预约挂号、在线问诊打开外部服务页，我的页报告打开建设中页面
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

	@Test
	public void opensServicePagesWithTheirTitles() throws Exception {
		StubServer.start();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tiles = { R.id.home_shortcutDrug, R.id.home_hospital, R.id.home_onlineDoctor };
		String[] titles = { "快捷用药", "预约挂号", "在线问诊" };
		// tiles and titles are parallel arrays, and next takes the intent from the click just
		// made, so each page is paired with its own title.
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Activity page = StubServer.next(main);
			assertEquals("返回\n" + titles[i] + "\n该服务即将开通，敬请期待\n", StubServer.text(page.getWindow().getDecorView()));
		}
		main.findViewById(R.id.main_tab_mine).performClick();
		// The mine tab's content is added after the click is processed, so the test waits for the
		// report row to exist before clicking it.
		StubServer.waitUntil(() -> main.findViewById(R.id.mine_report_layout) != null);
		main.findViewById(R.id.mine_report_layout).performClick();
		Activity report = StubServer.next(main);
		assertEquals("返回\n报告\n页面建设中\n", StubServer.text(report.getWindow().getDecorView()));
	}
}
