/*
 * Robolectric tests cover the transaction record list, order details, payment and refund screens
 * against StubServer. The first test enters from the mine tab, filters the list to pending orders
 * and pays one with the pay keypad. It then hands the pay result back to the details screen by
 * hand, confirms the paid order is gone from the pending list, and opens a partly refunded order's
 * refund rows. The second test checks that a wrong pay password changes nothing and that a
 * cancelled order offers no pay or refund action. The third moves the begin date forward and
 * checks that the older order drops out. Helpers open screens directly and let several concurrent
 * requests finish through settle.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import yqbstub.Store;

/**
 * 作业28：我的 → 交易记录（按日期、状态查询，下拉刷新）→ 订单详情（待付款订单输入支付密码支付）→ 退款详情
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	/**
	 * Delegates to ClaimsActivityTest.shown, so row text follows that helper's layout, such as
	 * "￥120\n交易成功(部分退款)".
	 */
	static String items(ListView list) {
		return ClaimsActivityTest.shown(list);
	}

	/** 点筛选，再点弹出框里的一项 */
	static void filter(Activity a, int button, int item) {
		a.findViewById(button).performClick();
		// The popup is found as the latest one the application shadow saw, so it must be the one
		// opened by the click just made.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(item).performClick();
	}


	/** 下拉松手：列表调用它的下拉刷新监听 */
	static void pullDown(PullToRefreshListView ptr) {
		// Reads the library's private listener field and calls it directly, skipping the drag
		// gesture; renaming that field in the library breaks this helper.
		PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		listener.onPullDownToRefresh(ptr);
	}

	/** 处理主线程消息半秒，让同时发出的几个请求都返回 */
	static void settle() throws Exception {
		// The deadline is fixed once, so the wait lasts about 500 ms of wall time whatever the
		// condition checks.
		final long end = System.currentTimeMillis() + 500;
		StubServer.waitUntil(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Opens order details without the list; "康" appears in the merchant names, and settle then
	 * lets the other requests of the screen return.
	 */
	static Activity details(String ordId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailsActivity.class).putExtra("ordId", ordId);
		final Activity details = Robolectric.buildActivity(RecordDetailsActivity.class, intent).setup().get();
		StubServer.waitUntil(() -> ClaimsActivityTest.screen(details).contains("康"));
		settle();
		return details;
	}

	@Test
	public void listsFiltersPaysAPendingOrderAndShowsARefund() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the queue of started activities, such as a lock or guide screen, so the next
		// StubServer.next sees the record screen.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.main_tab_mine).performClick();
		StubServer.waitUntil(() -> main.findViewById(R.id.mine_record_layout) != null);
		main.findViewById(R.id.mine_record_layout).performClick();
		final Activity records = StubServer.next(main);
		final ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_pull_refresh_list)).getRefreshableView();
		StubServer.waitUntil(() -> items(list).contains("康健"));
		String rows = items(list);
		// The message is the full row text, and the pending order's merchant name must come before
		// its status; the ￥15 order must not be listed.
		assertTrue(rows, rows.indexOf("康泰大药房人民路店") < rows.indexOf("待支付") && rows.contains("￥120\n交易成功(部分退款)")
				&& rows.contains("仁爱口腔中山路诊所") && rows.contains("￥20\n订单已撤销") && !rows.contains("￥15"));

		filter(records, R.id.record_fifter_btn, R.id.record_fifter_dialog_waitBtn);
		// Filtering clears and reloads, so the list is ready once no completed order remains.
		StubServer.waitUntil(() -> !items(list).contains("交易成功"));
		assertTrue(items(list).contains("￥88\n待支付"));
		// A null view is enough for the click; the position is offset by header views.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final Activity details = StubServer.next(records);
		StubServer.waitUntil(() -> ClaimsActivityTest.screen(details).contains("￥88"));
		settle();
		assertEquals(View.VISIBLE, details.findViewById(R.id.recordDetails_ok_btn).getVisibility());
		details.findViewById(R.id.recordDetails_ok_btn).performClick();
		// The intent is kept before next consumes it, because receiveResult needs the original
		// request.
		Intent payIntent = shadowOf(details).peekNextStartedActivityForResult().intent;
		final Activity pay = StubServer.next(details);
		StubServer.waitUntil(() -> pay.findViewById(R.id.keyboard_view).getVisibility() == View.VISIBLE);
		assertTrue(ClaimsActivityTest.screen(pay).contains("￥：88"));
		// 123456 is the seeded pay password; the screen finishes once payment succeeds.
		StubServer.pressKeys(pay, "123456");
		StubServer.waitUntil(() -> pay.isFinishing());
		assertEquals("00", Store.order("100000000003", null, null).ordStat);
		// The card balance drops by 8800, from 100000 to 91200, for the ￥88 order.
		assertEquals(100000 - 8800, Store.cards.get("8800010000000001").avaBal);
		// Robolectric does not deliver activity results, so the pay result is passed to details by
		// hand.
		shadowOf(details).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		final Activity over = StubServer.next(details);
		// On a successful result, details finishes itself and opens the paid-order screen.
		assertTrue(over instanceof PayOrderOverDetailsActivity && details.isFinishing());
		StubServer.waitUntil(() -> ClaimsActivityTest.screen(over).contains("￥88"));

		// The pending filter is still active, and its only order is now paid, so the refreshed
		// list is empty.
		pullDown((PullToRefreshListView) records.findViewById(R.id.record_pull_refresh_list));
		StubServer.waitUntil(() -> items(list).isEmpty());

		filter(records, R.id.record_fifter_btn, R.id.record_fifter_dialog_refundBtn);
		StubServer.waitUntil(() -> items(list).contains("部分退款"));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final Activity refunded = StubServer.next(records);
		StubServer.waitUntil(() -> ClaimsActivityTest.screen(refunded).contains("￥120"));
		// 30 is the refunded part of the ￥120 order.
		assertTrue(ClaimsActivityTest.screen(refunded).contains("30"));
		refunded.findViewById(R.id.recordDetails_refund_layout).performClick();
		final Activity refunds = StubServer.next(refunded);
		final ListView refundList = (ListView) refunds.findViewById(R.id.refundDetails_listview);
		StubServer.waitUntil(() -> refundList.getAdapter() != null);
		String refund = items(refundList);
		// The refund row must show the amount and "(0001)".
		assertTrue(refund, refund.contains("￥30") && refund.contains("(0001)"));
	}

	@Test
	public void wrongPayPasswordLeavesTheOrderPendingAndClosedOrdersCannotBePaid() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		Activity details = details("100000000003");
		details.findViewById(R.id.recordDetails_ok_btn).performClick();
		final Activity pay = StubServer.next(details);
		StubServer.waitUntil(() -> pay.findViewById(R.id.keyboard_view).getVisibility() == View.VISIBLE);
		// Any code other than 123456 must be refused without finishing the pay screen.
		StubServer.pressKeys(pay, "111111");
		StubServer.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!pay.isFinishing());
		// "01" is the pending status seen before payment; neither the order nor the balance may
		// change.
		assertEquals("01", Store.order("100000000003", null, null).ordStat);
		assertEquals(100000, Store.cards.get("8800010000000001").avaBal);

		// Order 100000000004 is the cancelled ￥20 order; both its actions are hidden.
		Activity cancelled = details("100000000004");
		assertEquals(View.GONE, cancelled.findViewById(R.id.recordDetails_ok_btn).getVisibility());
		assertEquals(View.GONE, cancelled.findViewById(R.id.recordDetails_refund_layout).getVisibility());
	}

	@Test
	public void aLaterBeginDateLeavesOutOlderOrders() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		Activity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_pull_refresh_list)).getRefreshableView();
		StubServer.waitUntil(() -> items(list).contains("康健"));
		// Opens the begin-date picker; moving it five days back leaves out orders older than that.
		records.findViewById(R.id.record_date1_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -5);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		//列表先清空再按新日期加载：等新的一页到达
		StubServer.waitUntil(() -> !items(list).contains("康健") && items(list).contains("待支付"));
		String rows = items(list);
		// The pending and refunded orders fall inside the range; the 仁爱口腔 order does not.
		assertTrue(rows, rows.contains("待支付") && rows.contains("部分退款") && !rows.contains("仁爱口腔"));
	}
}
