/*
 * Walks the medical category screens reachable from the home tiles against the stub server, with
 * the device placed at Guomao by the class rule so distances can be shown. One long test covers a
 * category's merchant logos and item list, the full merchant grid, and a merchant's stores and
 * doctors. It continues through an item's stores and the map each store opens, then the dental
 * screen, the three remaining category tiles, and the featured and boutique lists. title reads the
 * title bar, and map reads the text of the map screen the last click opened.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 作业22：首页分类 → 商户与商品 → 更多商户 → 中医/齿科详情（门店、医生）→ 地图；商品详情 → 门店列表 → 地图；精品体验 → 商品详情
 */
@RunWith(RobolectricTestRunner.class)
public class MerActivityTest {

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_textview)).getText().toString();
	}

	/**
	 * Consumes the next started intent of from, opens it and returns the map view's text, so it
	 * must be called right after the click that opens the map.
	 */
	private static String map(Activity from) throws Exception {
		return StubServer.text(StubServer.next(from).findViewById(R.id.storesmap_bmapView));
	}

	/** 定位在国贸：应用启动时得到定位 */
	@ClassRule
	public static final ExternalResource LOCATION = StubServer.locatedAtGuomao();

	@Test
	public void browsesACategorysMerchantsStoresAndItems() throws Exception {
		StubServer.start();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_TCM).performClick();
		final Activity mer = StubServer.next(main);
		assertEquals("中医", title(mer));
		final GridView logos = (GridView) mer.findViewById(R.id.TCM_mer_gv);
		// Rows are read from the inner refreshable list, whose count includes two extra rows, so a
		// count above two means at least one item has arrived.
		final ListView items = ((PullToRefreshListView) mer.findViewById(R.id.TCM_lv)).getRefreshableView();
		StubServer.waitUntil(() -> items.getAdapter().getCount() > 2);
		// Pulls down to reload and lays the list out again, after which the logo grid and the item
		// list are checked.
		StubServer.pullDownThenLayout((PullToRefreshListView) mer.findViewById(R.id.TCM_lv));
		assertEquals(3, logos.getCount());
		assertTrue(StubServer.text(items).contains("杏林中医馆\n"));

		mer.findViewById(R.id.tv_tcm_more).performClick();
		final Activity grid = StubServer.next(mer);
		final GridView all = (GridView) grid.findViewById(R.id.gv_merGrid_mer);
		StubServer.waitUntil(() -> all.getCount() == 3);
		all.performItemClick(null, 0, 0);
		final Activity tcm = StubServer.next(grid);
		assertEquals("杏林中医馆", title(tcm));
		final ListView tcmStores = (ListView) tcm.findViewById(R.id.TCM_detail_depLv);
		final GridView doctors = (GridView) tcm.findViewById(R.id.TCM_detail_gv);
		StubServer.waitUntil(() -> tcmStores.getCount() == 3 && doctors.getCount() == 2);
		tcm.findViewById(R.id.TCM_detail_doctor_ll).performClick();
		StubServer.waitUntil(() -> StubServer.text(doctors).contains("张仲和\n"));
		tcmStores.performItemClick(null, 2, 2);
		// Only the start of the distance is matched, not its full value.
		assertTrue(map(tcm).startsWith("经度：121.436500\n纬度：31.195100\n距离：10"));

		// Position 1 is the first item, because position 0 of the pull-to-refresh list is an extra
		// row.
		items.performItemClick(null, 1, 0);
		final Activity item = StubServer.next(mer);
		// The distance field is waited for before the whole screen text is read, so the
		// nearest-store line is present in it.
		StubServer.waitUntil(() -> ((TextView) item.findViewById(R.id.tv_TCM_merItemDetail_distance)).length() > 0);
		String text = StubServer.text(item.getWindow().getDecorView());
		assertTrue(text, text.contains("¥298.00\n¥198.00\n") && text.contains("适用门店（3)") && text.contains("离您最近4.4km")
				&& text.contains("杏林中医馆王府井馆"));
		// The nearest-store address row opens a map at that store, while the store count row below
		// opens the full store list.
		item.findViewById(R.id.home_TCM_merItemDetail_depAddress_ll).performClick();
		assertTrue(map(item).startsWith("经度：116.410900\n纬度：39.915100\n"));
		item.findViewById(R.id.rl_TCM_merItemDetail_depCount).performClick();
		Activity deps = StubServer.next(item);
		final ListView depList = ((PullToRefreshListView) deps.findViewById(R.id.depList_Lv)).getRefreshableView();
		StubServer.waitUntil(() -> depList.getAdapter().getCount() > 2);
		StubServer.pullDownThenLayout((PullToRefreshListView) deps.findViewById(R.id.depList_Lv));
		assertTrue(StubServer.text(depList).contains("杏林中医馆王府井馆\n"));
		// Position 2 is the second store, one past the extra row at position 0.
		depList.performItemClick(null, 2, 0);
		assertTrue(map(deps).startsWith("经度：116.480800\n纬度：39.996500\n"));

		main.findViewById(R.id.home_dental).performClick();
		Activity dental = StubServer.next(main);
		assertEquals("齿科", title(dental));
		final GridView dentalLogos = (GridView) dental.findViewById(R.id.TCM_mer_gv);
		StubServer.waitUntil(() -> dentalLogos.getCount() == 2);
		dentalLogos.performItemClick(null, 0, 0);
		Activity detail = StubServer.next(dental);
		assertEquals("仁爱口腔", title(detail));
		final ListView dentalStores = (ListView) detail.findViewById(R.id.dental_detail_depLv);
		StubServer.waitUntil(() -> dentalStores.getCount() == 4);
		// The dental detail is expected to show its appointment button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.dental_detail_yuyueBtn).getVisibility());
		dentalStores.performItemClick(null, 0, 0);
		assertTrue(map(detail).startsWith("经度：120.170000\n纬度：30.250000\n"));
		// The other three tiles each open a category screen with the same layout, checked for its
		// title and a single merchant logo.
		int[] tiles = { R.id.home_ophthalmology, R.id.home_healthManagement, R.id.home_yimei };
		String[] titles = { "眼科", "健康管理", "医美" };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Activity other = StubServer.next(main);
			assertEquals(titles[i], title(other));
			final GridView otherLogos = (GridView) other.findViewById(R.id.TCM_mer_gv);
			StubServer.waitUntil(() -> otherLogos.getCount() == 1);
		}

		final GridView featured = (GridView) main.findViewById(R.id.home_goodsGv);
		StubServer.waitUntil(() -> featured.getCount() == 2);
		// Opens the second featured item, then the boutique list from the home screen. Both detail
		// screens are checked only for one known piece of text once their data has arrived.
		featured.performItemClick(null, 1, 1);
		final Activity featuredItem = StubServer.next(main);
		StubServer.waitUntil(() -> StubServer.text(featuredItem.getWindow().getDecorView()).contains("¥268.00"));
		main.findViewById(R.id.home_moreBoutique).performClick();
		Activity boutique = StubServer.next(main);
		final ListView boutiqueList = (ListView) boutique.findViewById(R.id.boutique_listview);
		StubServer.waitUntil(() -> boutiqueList.getCount() == 5);
		boutiqueList.performItemClick(null, 4, 4);
		final Activity boutiqueItem = StubServer.next(boutique);
		StubServer.waitUntil(() -> StubServer.text(boutiqueItem.getWindow().getDecorView()).contains("百草堂中医天河诊所"));
	}
}
