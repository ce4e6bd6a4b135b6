/*
 * Robolectric tests drive physical-exam coupon booking against StubServer and check what the Store
 * holder records. The first test goes from the coupon list through the exam detail, channel
 * choice, booking form and confirmation screen. It then checks the submitted fields and the
 * coupon's isBook flag, and verifies the coupon has moved from the unused tab to the used tab. The
 * second test opens the booking form directly and checks the missing-store toast, the missing-date
 * toast and a server refusal. chooseStore and chooseDate act on an already loaded booking form,
 * and chooseDate returns the date that the submission is later compared against.
 */
package com.app.yqb.activity.mine;

import static com.app.yqb.activity.mine.CouponListActivityTest.count;
import static com.app.yqb.activity.mine.CouponListActivityTest.holder;
import static com.app.yqb.activity.mine.CouponListActivityTest.next;
import static com.app.yqb.activity.mine.CouponListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.widget.PhysicalCalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业31：我的卡券中的体检券 → 体检详情 → 选择通道 → 区域、机构、门店、日期、默认地址 → 确认提交，卡券变为已预约
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicalDetailActivityTest {

	/**
	 * Reads every text under the window's decor view, so the contains checks see the whole screen,
	 * dialogs excepted.
	 */
	static String text(Activity a) {
		return StubServer.text(a.getWindow().getDecorView());
	}

	/** 选一家门店（对话框里的第 n 家），返回对话框列出的门店数 */
	static int chooseStore(PhysicalAppointmentActivity2 a, int n) throws Exception {
		a.findViewById(R.id.fl_physical_appointment2_depSelected).performClick();
		// The picker is taken as the most recent AlertDialog, so no other dialog may open between
		// the click and this lookup.
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		final ListView deps = (ListView) dialog.getWindow().findViewById(R.id.lv_physical_appointment2_dialog_dep);
		// The adapter is filled after the store request returns, so an item click made any earlier
		// would hit a null adapter.
		StubServer.waitUntil(() -> deps.getAdapter() != null);
		// n is a zero-based adapter position; the row view is built by the adapter itself, because
		// performItemClick only needs some view for that position.
		deps.performItemClick(deps.getAdapter().getView(n, null, deps), n, 0);
		return deps.getAdapter().getCount();
	}

	/** 展开日历，点选明天起第一个非周日的日子，返回 yyyyMMdd */
	static String chooseDate(PhysicalAppointmentActivity2 a) throws Exception {
		a.findViewById(R.id.ll_physical_appointment2_showCalender).performClick();
		final PhysicalCalendarView cv = (PhysicalCalendarView) a.findViewById(R.id.cv_physical_appointment2_calender);
		// Always moves forward at least one day and skips any Sunday; if today is Saturday,
		// tomorrow is Sunday, so Monday is chosen.
		Calendar day = Calendar.getInstance();
		do {
			day.add(Calendar.DAY_OF_MONTH, 1);
		} while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		// Only the month is compared, so a December-to-January step also pages the calendar
		// forward once.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			a.findViewById(R.id.iBtn_physical_appointment2_calender_right).performClick();
		}
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Index of the cell in a seven-column grid starting on Sunday: a month whose first day is
		// a Wednesday (DAY_OF_WEEK 4) puts day 1 at column 3, so day 10 gives 3 + 9 = 12, which is
		// row 1, column 5.
		int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		// Before layout the width is 0 and every coordinate would collapse to the view's corner.
		StubServer.waitUntil(() -> cv.getWidth() > 0);
		// Aims at the cell centre, with the top seventh of the height skipped; index 12 gives x =
		// width/7 × 5.5 and y = height/7 × 2.5.
		float x = cv.getWidth() / 7f * (index % 7 + 0.5f), y = cv.getHeight() / 7f * (index / 7 + 1.5f);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart form a single tap.
		cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The caller appends "000000" to this to match bookStartTime.
		return Store.format("yyyyMMdd", day.getTime());
	}

	/**
	 * Walks the whole flow on the logged-in state that CouponListActivityTest.fromMain sets up
	 * from the main tab.
	 */
	@Test
	public void bookExamWithCouponFromCouponList() throws Exception {
		CouponListActivity coupons = (CouponListActivity) CouponListActivityTest.fromMain(R.id.main_tab_mine, R.id.mine_juan_layout);
		final ListView lv = ((PullToRefreshListView) coupons.findViewById(R.id.mine_coupon_list_lv)).getRefreshableView();
		// Three coupons must be loaded before the third row, the exam coupon, is clicked.
		StubServer.waitUntil(() -> count(lv) == 3);
		// Header views shift adapter positions, so the third data row is headers plus 2.
		int pos = lv.getHeaderViewsCount() + 2;
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		final PhysicalDetailActivity detail = (PhysicalDetailActivity) next(coupons);
		StubServer.waitUntil(() -> text(detail).contains("白领精英体检套餐") && text(detail).contains("康健体检中心"));

		detail.findViewById(R.id.btn_physicalDetail_yuyue).performClick();
		Activity channel = next(detail);
		// The married-woman option is what later makes the submission carry gender "2" and
		// marriageStatus "1".
		channel.findViewById(R.id.iv_physical_appointment1_woman_married).performClick();
		final PhysicalAppointmentActivity2 book = (PhysicalAppointmentActivity2) next(channel);
		final Spinner area = (Spinner) book.findViewById(R.id.sp_physical_appointment2_spinner_address);
		final Spinner brand = (Spinner) book.findViewById(R.id.sp_physical_appointment2_spinner_brand);
		// Two areas, four brands and the default address's receiver must all be loaded before
		// selections are made.
		StubServer.waitUntil(() -> area.getCount() == 2 && brand.getCount() == 4 && text(book).contains("张三"));
		assertTrue(text(book).contains("北京市朝阳区建国路88号SOHO现代城A座1201"));
		book.findViewById(R.id.rl_physical_appointment2_address).performClick();
		// Only the intent is checked; the address screen is never built, so book stays the current
		// activity.
		assertEquals(AddressListActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
		area.setSelection(1);
		brand.setSelection(1);
		// The condition is already true; the call only lets pending main-thread work from the two
		// spinner selections run.
		StubServer.waitUntil(() -> true);
		// Area 1 with brand 1 lists two stores; the first is 国贸店, whose depId D000302 is asserted
		// below.
		assertEquals(2, chooseStore(book, 0));
		assertTrue(text(book).contains("康健体检中心国贸店"));
		String date = chooseDate(book);
		book.findViewById(R.id.btn_physical_appointment2_confirm).performClick();

		final PhysicalAppointmentActivity3 confirm = (PhysicalAppointmentActivity3) next(book);
		// The birth date arrives with the user's profile, so it marks the screen as loaded.
		StubServer.waitUntil(() -> text(confirm).contains("1990-01-01"));
		String shown = text(confirm);
		assertTrue(shown.contains("张三") && shown.contains("女") && shown.contains("已婚") && shown.contains("康健体检中心国贸店"));
		AddressListActivityTest.tap(confirm.findViewById(R.id.btn_physical_appointment3_confirm));
		// The success dialog is shown only after the submit request returns.
		StubServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("5.服务热线：400-8003-014", ((TextView) done.getWindow().findViewById(R.id.tv_physical_appointment3_dialog_tel)).getText().toString());

		// Index 1 is the entry after the one that exists at start (the second test sees size 1
		// after a refusal), so it is this booking.
		JSONObject sub = holder().subs.get(1);
		assertEquals("D000302", sub.getString("depId"));
		assertEquals(date + "000000", sub.getString("bookStartTime"));
		assertEquals("2", sub.getString("gender"));
		assertEquals("1", sub.getString("marriageStatus"));
		assertEquals("CG0003", sub.getString("couponGenId"));
		assertEquals("张三", sub.getString("expressReceiver"));
		// "0" marks the coupon as booked; the second test sets the same value to make the server
		// refuse.
		assertEquals("0", holder().coupons.get(2).getString("isBook"));

		// Closing the dialog finishes the confirmation screen and opens a fresh coupon list.
		done.getWindow().findViewById(R.id.tv_physical_appointment3_dialog_x).performClick();
		StubServer.waitUntil(() -> confirm.isFinishing());
		CouponListActivity after = (CouponListActivity) next(confirm);
		final ListView lv2 = ((PullToRefreshListView) after.findViewById(R.id.mine_coupon_list_lv)).getRefreshableView();
		// The unused tab drops from three coupons to two, leaving the ￥199 one second.
		StubServer.waitUntil(() -> count(lv2) == 2 && row(lv2, 1).contains("￥199"));
		after.findViewById(R.id.mine_coupon_list_used_tv).performClick();
		StubServer.waitUntil(() -> count(lv2) == 2 && row(lv2, 1).contains("￥880"));
		assertTrue(row(lv2, 0).contains("￥599"));
		// The booked exam coupon is the first row of the used tab; its detail hides the booking
		// button.
		pos = lv2.getHeaderViewsCount();
		lv2.performItemClick(lv2.getAdapter().getView(pos, null, lv2), pos, 0);
		PhysicalDetailActivity booked = (PhysicalDetailActivity) next(after);
		assertEquals(View.GONE, booked.findViewById(R.id.btn_physicalDetail_yuyue).getVisibility());
	}

	/**
	 * Starts from the booking form itself, with the extras that the detail and channel screens
	 * would otherwise pass.
	 */
	@Test
	public void bookingNeedsStoreDateAndABookableCoupon() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		// gender "1" and marriageStatus "2" differ from the first test; only the form's checks and
		// the refusal matter here.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhysicalAppointmentActivity2.class).putExtra("merId", "M0003")
				.putExtra("merItemId", "MI0015").putExtra("marriageStatus", "2").putExtra("couponGenId", "CG0003").putExtra("gender", "1");
		final PhysicalAppointmentActivity2 book = Robolectric.buildActivity(PhysicalAppointmentActivity2.class, intent).setup().get();
		StubServer.waitUntil(() -> text(book).contains("张三"));
		// The store check runs before the date check, so with neither chosen only the store toast
		// appears.
		book.findViewById(R.id.btn_physical_appointment2_confirm).performClick();
		assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
		chooseStore(book, 0);
		book.findViewById(R.id.btn_physical_appointment2_confirm).performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		chooseDate(book);
		book.findViewById(R.id.btn_physical_appointment2_confirm).performClick();

		// 这张券在别处已被预约，服务器拒绝
		holder().coupons.get(2).put("isBook", "0");
		final PhysicalAppointmentActivity3 confirm = (PhysicalAppointmentActivity3) next(book);
		StubServer.waitUntil(() -> text(confirm).contains("1990-01-01"));
		AddressListActivityTest.tap(confirm.findViewById(R.id.btn_physical_appointment3_confirm));
		StubServer.waitUntil(() -> "该卡券不可预约".equals(ShadowToast.getTextOfLatestToast()));
		// The refused request leaves the list at its starting size of one.
		assertEquals(1, holder().subs.size());
	}
}
