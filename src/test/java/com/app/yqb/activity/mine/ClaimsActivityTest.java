/*
 * Tests the claims record screen reached from the mine tab: its list, the filter popup, pull-up
 * paging, claim details and refund details. shown() flattens visible text recursively and reads
 * every adapter row of a list, on screen or not. Most assertions therefore match joined text, with
 * one newline after each TextView. The claims() helper logs in, clears screens started by
 * MainActivity, and follows the claims row. filter() drives the popup menu.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * 作业29：我的 → 理赔记录（筛选、上拉加载）→ 理赔详情 → 退赔详情
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimsActivityTest {


	/** 可见的文字，列表按其各行（不含头尾）给出 */
	static String shown(View view) {
		// Returning empty text for a view that is not visible also drops all its children, because
		// recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// ListView is checked before ViewGroup because its children are only the rows on screen,
		// while the adapter yields every row.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			ListAdapter adapter = list.getAdapter();
			// Positions skip headers and footers. For example, with 1 header, 2 rows and 1 footer
			// the adapter count is 4, so i runs over 1 and 2. Each row view is built fresh from
			// the adapter, with no recycled view.
			for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
				sb.append(shown(adapter.getView(i, null, list)));
			}
		} else if (view instanceof TextView) {
			// The newline after each text lets assertions match neighbouring fields, such as an
			// amount followed by its claim type.
			sb.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static String screen(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	static void filter(Activity a, int item) {
		a.findViewById(R.id.claims_filter).performClick();
		// The filter menu is a PopupWindow, so its buttons are found in the latest popup's content
		// view, not in the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(item).performClick();
	}

	static Activity claims() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Activities started while MainActivity was set up are drained so that next(main) returns
		// the claims screen.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.main_tab_mine).performClick();
		StubServer.waitUntil(() -> main.findViewById(R.id.mine_claims_layout) != null);
		main.findViewById(R.id.mine_claims_layout).performClick();
		return StubServer.next(main);
	}

	static ListView list(Activity claims) {
		// The pull-to-refresh wrapper holds the real ListView, which carries the adapter and
		// header counts.
		return ((PullToRefreshListView) claims.findViewById(R.id.claims_pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void showsClaimsAClaimsDetailsAndItsRefund() throws Exception {
		final Activity claims = claims();
		final ListView list = list(claims);
		// Only data rows are counted, because the pull-to-refresh list adds header and footer
		// views.
		StubServer.waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		String rows = shown(list);
		assertTrue(rows, rows.contains("平安健康") && rows.contains("￥80\n部分理赔") && rows.contains("￥50\n全额理赔"));

		filter(claims, R.id.claims_fifter_dialog_refundBtn);
		StubServer.waitUntil(() -> !shown(list).contains("￥50"));
		// Position getHeaderViewsCount() is the first data row, which is the one remaining after
		// the refund filter.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final Activity details = StubServer.next(claims);
		// The details load after the screen opens, so a known merchant name is awaited before the
		// full text is checked.
		StubServer.waitUntil(() -> screen(details).contains("康泰大药房"));
		String shown = screen(details);
		assertTrue(shown, shown.contains("(康泰大药房人民路店)") && shown.contains("￥120") && shown.contains("平安e康卡(0001)")
				&& shown.contains("￥80") && shown.contains("￥30"));

		details.findViewById(R.id.claimsDetails_refund_layout).performClick();
		final Activity refunds = StubServer.next(details);
		final ListView refundList = (ListView) refunds.findViewById(R.id.claims_refundDetails_listview);
		StubServer.waitUntil(() -> refundList.getAdapter() != null);
		String refund = shown(refundList);
		// Each refund row's fields appear in layout order, each followed by a newline, so the
		// whole row is matched as one string.
		assertTrue(refund, refund.contains("阿******X1\n￥30元\n120\n平安e康卡(0001)\n80\n￥30\n"));
	}

	@Test
	public void filtersFullAndPartialClaimsAndPagesWithoutRepeating() throws Exception {
		final Activity claims = claims();
		final ListView list = list(claims);
		StubServer.waitUntil(() -> shown(list).contains("￥50"));
		filter(claims, R.id.claims_fifter_dialog_allPolicyBtn);
		StubServer.waitUntil(() -> !shown(list).contains("￥80"));
		assertTrue(shown(list).contains("￥50"));
		filter(claims, R.id.claims_fifter_dialog_notallPolicyBtn);
		StubServer.waitUntil(() -> !shown(list).contains("￥50"));
		assertTrue(shown(list).contains("￥80"));

		filter(claims, R.id.claims_fifter_dialog_allBtn);
		StubServer.waitUntil(() -> shown(list).contains("￥50"));
		PullToRefreshListView ptr = (PullToRefreshListView) claims.findViewById(R.id.claims_pull_refresh_list);
		// The pull-up listener is read from the private field mOnRefreshListener2 and called
		// directly, so no touch gesture is needed.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		pull.onPullUpToRefresh(ptr);
		final long end = System.currentTimeMillis() + 1000;
		// The deadline is fixed one second ahead, so this waits that long even if nothing changes,
		// giving any page response time to arrive.
		StubServer.waitUntil(() -> System.currentTimeMillis() > end);
		// The row count must still be 2 after the pull-up, so loading more adds no repeated
		// claims.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
