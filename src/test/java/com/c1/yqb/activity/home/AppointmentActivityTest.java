/*
 * Tests booking traditional-medicine visits through two booking screens and listing them under my
 * appointments. The first flow picks brand, store, a calendar date and a time slot; the second
 * picks a store, a fixed date row and a slot. pickDate drives the calendar screen with a synthetic
 * touch and hands its result back, and confirm spaces out submits. The refusal test checks missing
 * fields in order, then shows that a logged-out submit is refused by the server.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.yqb.activity.mine.MyYuyueActivity;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.widget.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 作业23：中医页预约 → 选品牌、门店、日历日期、时段 → 提交；中医详情预约 → 选门店、日期、时段 → 提交；我的预约列出两次预约
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {

	private static Activity merActivity() {
		// Both tests reach the booking screens from this merchant screen, opened with merType 09.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerActivity.class).putExtra("merType", "09");
		return Robolectric.buildActivity(MerActivity.class, intent).setup().get();
	}

	/** 打开日历，点按今天起第 days 天；日历关闭时把所选日期交回预约页 */
	private static Activity pickDate(Activity booking, int days) throws Exception {
		booking.findViewById(R.id.ll_appointment_dateSelect).performClick();
		// The date row starts the calendar for a result; Robolectric does not launch it, so the
		// test builds it from the same request intent.
		ShadowActivity.IntentForResult request = shadowOf(booking).getNextStartedActivityForResult();
		Activity calendar = Robolectric.buildActivity(YuyueCalendarActivity.class, request.intent).setup().get();
		CalendarView view = (CalendarView) calendar.findViewById(R.id.yuyue_calendarView);
		// The target day is today plus days. If it falls in the next month, the calendar pages
		// forward once and first moves to that month's 1st, so only one page turn is handled.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		if (day.get(Calendar.MONTH) != first.get(Calendar.MONTH)) {
			calendar.findViewById(R.id.yuyue_calendar_arrowRight).performClick();
			first.add(Calendar.MONTH, 1);
		}
		// The cell index is the blank cells before the 1st plus the day minus one, and DAY_OF_WEEK
		// is 1 for Sunday. For example, in a month starting on Wednesday (4) the 10th is cell 3 +
		// 9 = 12, which is row 1, column 5.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		// The view is treated as a 7 by 7 grid. The touch lands at the middle of the cell's column
		// and, with the +1.5, one header row down plus half a row.
		float w = view.getWidth() / 7f;
		float h = view.getHeight() / 7f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * w, (cell / 7 + 1.5f) * h, 0));
		// The calendar finishes only when it accepts the day, and only then is its result passed
		// back; the refusal test shows tomorrow is refused and the day after accepted.
		if (calendar.isFinishing()) {
			shadowOf(booking).receiveResult(request.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		}
		return calendar;
	}

	/** 点提交（两次提交之间隔开防连点的 2 秒） */
	private static void confirm(Activity booking, int button) throws Exception {
		Thread.sleep(2000);
		// Clearing the last toast stops a wait for a toast text from being satisfied by one shown
		// earlier.
		ShadowToast.reset();
		booking.findViewById(button).performClick();
	}

	@Test
	public void booksVisitsThatMyAppointmentsLists() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		Activity mer = merActivity();
		mer.findViewById(R.id.btn_tcm_appointment).performClick();
		Activity booking = StubServer.next(mer);
		booking.findViewById(R.id.ll_appointment_selectMer).performClick();
		final ListView brands = (ListView) booking.findViewById(R.id.lv_appointment_mer);
		// Brands and stores load from the stub server after each selector opens; the seed data has
		// two brands and three stores for the first brand.
		StubServer.waitUntil(() -> brands.getCount() == 2);
		brands.performItemClick(null, 0, 0);
		booking.findViewById(R.id.ll_appointment_selectDep).performClick();
		final ListView stores = (ListView) booking.findViewById(R.id.lv_appointment_dep);
		StubServer.waitUntil(() -> stores.getCount() == 3);
		// The second store, at position 1, is the one named in the confirmation dialog checked
		// below.
		stores.performItemClick(null, 1, 1);
		pickDate(booking, 3);
		booking.findViewById(R.id.tv_appointment_time1).performClick();
		confirm(booking, R.id.btn_appointment_confirm);
		StubServer.waitUntil(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StubServer.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("感谢您选择杏林中医馆望京馆，预约信息提交后，请关注官方回电：400-8011-014与客服中心确认"));

		// Back on the merchant screen, the logo grid has three entries; the second opens a detail
		// screen whose button starts the second booking flow.
		final GridView logos = (GridView) mer.findViewById(R.id.TCM_mer_gv);
		StubServer.waitUntil(() -> logos.getCount() == 3);
		logos.performItemClick(null, 1, 1);
		Activity tcm = StubServer.next(mer);
		tcm.findViewById(R.id.TCM_detail_yuyueBtn).performClick();
		Activity booking1 = StubServer.next(tcm);
		// This booking screen loads its store list by itself, so the test waits for both stores
		// before opening the selector.
		final ListView stores1 = (ListView) booking1.findViewById(R.id.yuyue1_mer_lv);
		StubServer.waitUntil(() -> stores1.getCount() == 2);
		booking1.findViewById(R.id.yuyue1_selectDepLL).performClick();
		stores1.performItemClick(null, 0, 0);
		// Here the date and the time come from fixed layout rows rather than the calendar.
		booking1.findViewById(R.id.yuyue1_dateLayout2).performClick();
		booking1.findViewById(R.id.yuyue1_time12).performClick();
		confirm(booking1, R.id.yuyue1_confirmBtn);
		StubServer.waitUntil(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StubServer.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("感谢您选择仁心国医堂中关村堂"));

		// My appointments loads from the server when it opens, and both bookings made above are
		// expected in its list.
		Activity mine = Robolectric.buildActivity(MyYuyueActivity.class).setup().get();
		final ListView listed = ((PullToRefreshListView) mine.findViewById(R.id.myyuyue_pull_refresh_list)).getRefreshableView();
		StubServer.waitUntil(() -> StubServer.text(listed).contains("杏林中医馆有限公司"));
		assertTrue(StubServer.text(listed).contains("仁心国医堂"));
	}

	@Test
	public void refusesIncompleteOrLoggedOutBookings() throws Exception {
		StubServer.start();
		Activity mer = merActivity();
		mer.findViewById(R.id.btn_tcm_appointment).performClick();
		Activity booking = StubServer.next(mer);
		// With no login and nothing selected, the date and time check fires before the store
		// check.
		confirm(booking, R.id.btn_appointment_confirm);
		assertEquals("请选择日期和时间", ShadowToast.getTextOfLatestToast());
		assertFalse(pickDate(booking, 1).isFinishing());
		assertTrue(pickDate(booking, 2).isFinishing());
		booking.findViewById(R.id.tv_appointment_time12).performClick();
		confirm(booking, R.id.btn_appointment_confirm);
		assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());

		booking.findViewById(R.id.ll_appointment_selectMer).performClick();
		final ListView brands = (ListView) booking.findViewById(R.id.lv_appointment_mer);
		StubServer.waitUntil(() -> brands.getCount() == 2);
		brands.performItemClick(null, 0, 0);
		booking.findViewById(R.id.ll_appointment_selectDep).performClick();
		final ListView stores = (ListView) booking.findViewById(R.id.lv_appointment_dep);
		StubServer.waitUntil(() -> stores.getCount() == 3);
		stores.performItemClick(null, 0, 0);
		// With every field filled but no session, the request reaches the server and is refused
		// with a token error, and the confirm button stays visible.
		confirm(booking, R.id.btn_appointment_confirm);
		StubServer.waitUntil(() -> "token无效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, booking.findViewById(R.id.btn_appointment_confirm).getVisibility());
	}
}
