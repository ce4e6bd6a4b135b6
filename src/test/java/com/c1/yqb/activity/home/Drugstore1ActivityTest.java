/*
 * Tests the drugstore screens reached from home, with the location fixed by a class rule. The
 * first test covers brands, nearest stores, the map for a store at zero distance, the full brand
 * grid and the paged store list. The second pages the store list by pulling up and filters it by
 * brand and by the second type option. count strips header and footer rows, select drives a
 * spinner as on a device, and pullUp loads the next page.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 作业20：首页实体药店 → 品牌与推荐门店 → 全部品牌、分页门店（品牌、医保筛选）→ 门店地图
 */
@RunWith(RobolectricTestRunner.class)
public class Drugstore1ActivityTest {

	/** 从首页进入药店 */
	static Activity openDrugstores() throws Exception {
		// Each call resets the stub data before opening home, so a test can start with this helper
		// alone.
		StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_drugstore).performClick();
		return StubServer.next(main);
	}

	/** 定位在国贸：应用启动时得到定位 */
	@ClassRule
	public static final ExternalResource LOCATION = StubServer.locatedAtGuomao();

	@Test
	public void findsDrugstoresAndShowsTheNearestOnTheMap() throws Exception {
		Activity d1 = openDrugstores();
		GridView brands = (GridView) d1.findViewById(R.id.drugstore1_gridview);
		final ListView top = (ListView) d1.findViewById(R.id.drugstore1_lv);
		StubServer.waitUntil(() -> top.getCount() > 0);
		assertEquals(3, brands.getCount());
		assertEquals(2, top.getCount());
		String text = StubServer.text(top);
		// The first store is at the fixed location, so its distance shows as 0m.
		assertTrue(text, text.startsWith("康泰大药房国贸店\n医保定点\n") && text.contains("0m") && text.contains("仁和堂药店王府井店"));
		top.performItemClick(null, 0, 0);
		// The map view's text lists longitude, latitude and distance, matching the rule's
		// coordinates.
		assertEquals("经度：116.461900\n纬度：39.908700\n距离：0m", StubServer.text(StubServer.next(d1).findViewById(R.id.storesmap_bmapView)).trim());

		d1.findViewById(R.id.drugstore1_more).performClick();
		final GridView all = (GridView) StubServer.next(d1).findViewById(R.id.drugstore2_gridview);
		StubServer.waitUntil(() -> all.getCount() == 3);

		d1.findViewById(R.id.drugstore1_moreDep).performClick();
		Activity d3 = StubServer.next(d1);
		final ListView stores = ((PullToRefreshListView) d3.findViewById(R.id.drugstore3_pull_refresh_list)).getRefreshableView();
		StubServer.waitUntil(() -> stores.getAdapter().getCount() > 2);
		stores.performItemClick(null, 1, 0);
		assertTrue(StubServer.text(StubServer.next(d3).findViewById(R.id.storesmap_bmapView)).contains("距离：0m"));
	}

	@Test
	public void pagesStoresAndFiltersByBrandAndYibao() throws Exception {
		Activity d1 = openDrugstores();
		d1.findViewById(R.id.drugstore1_moreDep).performClick();
		Activity d3 = StubServer.next(d1);
		final PullToRefreshListView pull = (PullToRefreshListView) d3.findViewById(R.id.drugstore3_pull_refresh_list);
		final ListView stores = pull.getRefreshableView();
		// Pages hold ten stores: 10, then 20, then 21, so the last pull adds the single remaining
		// store.
		StubServer.waitUntil(() -> count(stores) == 10);
		pullUp(pull);
		StubServer.waitUntil(() -> count(stores) == 20);
		pullUp(pull);
		StubServer.waitUntil(() -> count(stores) == 21);

		Spinner brand = (Spinner) d3.findViewById(R.id.drugstore3_spinner_name);
		assertEquals("仁和堂药店", brand.getItemAtPosition(2));
		// Position 2 is the third brand entry and filters the list to 7 stores; the second type
		// option then narrows it to 5.
		select(brand, 2);
		StubServer.waitUntil(() -> count(stores) == 7);
		select((Spinner) d3.findViewById(R.id.drugstore3_spinner_type), 1);
		StubServer.waitUntil(() -> count(stores) == 5);
		String text = StubServer.text(stores);
		assertTrue(text, text.contains("仁和堂药店王府井店\n医保定点") && !text.contains("三里屯"));
	}

	private static int count(ListView list) {
		// The adapter also counts header and footer views; for example, 10 stores with one header
		// and one footer give 12, counted here as 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 等画面布局完毕后在下拉框里选一项：如真机，选择在下一次布局时通知一次 */
	private static void select(Spinner spinner, int position) {
		// Idling first lets the pending layout finish, so the new selection is reported by the
		// next layout pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The property is on only for this one selection and is cleared right after.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** 在列表底部上拉松手：列表交给它的上拉监听 */
	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshListView pull) throws Exception {
		// Reads the same private listener field as StubServer.pullDownThenLayout and calls its
		// pull-up callback directly, standing in for a drag past the last row.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull)).onPullUpToRefresh(pull);
	}
}
