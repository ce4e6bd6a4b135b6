/*
 * Tests the appointment list under the Mine tab and the two detail screens it opens. Bookings are
 * made by posting forms straight to the stub server's subs_apply endpoint with the logged-in
 * token, so the list has known rows when it loads. The first test checks the row texts, then opens
 * the clinic booking and cancels it through a confirm dialog. It expects the list to show the
 * booking as cancelled by the user, opens the physical exam booking, and ends on the expired tab,
 * whose detail hides the cancel button. The second test sets the stored status to 03 after the
 * detail has loaded and expects the cancel to be refused.
 */
package com.app.yqb.activity.mine;

import static com.app.yqb.activity.mine.CouponListActivityTest.count;
import static com.app.yqb.activity.mine.CouponListActivityTest.holder;
import static com.app.yqb.activity.mine.CouponListActivityTest.next;
import static com.app.yqb.activity.mine.CouponListActivityTest.row;
import static com.app.yqb.activity.mine.PhysicalDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.bean.MyAPP;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业32：我的 → 我的预约（未过期/过期）→ 预约详情并取消，或体检预约详情；取消后显示“用户已取消”
 */
@RunWith(RobolectricTestRunner.class)
public class MyYuyueActivityTest {

	/** 明天起第一个非周日 */
	static String bookDay() {
		// Starts from now and steps forward at least one day, skipping any Sunday; for example,
		// run on a Saturday, it skips Sunday and returns Monday.
		Calendar day = Calendar.getInstance();
		do {
			day.add(Calendar.DAY_OF_MONTH, 1);
		} while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		return Store.format("yyyyMMdd", day.getTime());
	}

	/** 像预约页那样向服务器提交一个预约（作业23、31 的结果） */
	static void apply(String... form) throws Exception {
		// The body is form-encoded: tokenId first, then each name and value pair from form, with
		// values URL-encoded as UTF-8 and names added as given.
		StringBuilder body = new StringBuilder("tokenId=" + MyAPP.getInstance().getLoginUserInfo().getTokenId());
		// form holds names at even indexes and values at odd ones; an odd count throws
		// ArrayIndexOutOfBoundsException when the last name has no value.
		for (int i = 0; i < form.length; i += 2) {
			body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		// The host comes from the yqb.host system property; if it is unset the URL host becomes
		// the text null and connecting fails.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("yqb.host") + "/c1-pre-app/subs_apply").openConnection();
		// setDoOutput makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Reading the response completes the request; the body must contain 0000 or the test fails
		// here.
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("0000"));
	}

	static void bookTcm() throws Exception {
		// Books a ten to eleven o'clock slot on bookDay; dateStart and dateEnd add HHmm to the
		// yyyyMMdd day.
		apply("merId", "M0011", "depId", "D001101", "dateStart", bookDay() + "1000", "dateEnd", bookDay() + "1100", "msg", "");
	}

	/**
	 * Returns the adapter position of the first row containing text, with the header count added,
	 * as performItemClick needs; callers subtract it again when calling row. Throws AssertionError
	 * naming the text when no row matches.
	 */
	static int find(ListView lv, String text) {
		for (int i = 0; i < count(lv); i++) {
			if (row(lv, i).contains(text)) {
				return i + lv.getHeaderViewsCount();
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void viewAndCancelAppointments() throws Exception {
		MainActivity main = CouponListActivityTest.main(R.id.main_tab_mine);
		bookTcm();
		// The exam booking uses another field set (type, coupon, address and personal details),
		// and its start and end are both midnight on bookDay.
		apply("merId", "M0003", "depId", "D000302", "bookType", "02", "couponGenId", "CG0003", "addressId", "900001", "marriageStatus", "1",
				"bookStartTime", bookDay() + "000000", "bookEndTime", bookDay() + "000000", "userName", "张三", "gender", "2",
				"certType", "01", "certNo", "110101199001011234", "birth", "19900101");
		main.findViewById(R.id.mine_myyuyue_layout).performClick();
		// The controller is kept so the list can later be paused and resumed to reload.
		ActivityController<? extends Activity> controller = CouponListActivityTest.follow(main);
		MyYuyueActivity list = (MyYuyueActivity) controller.get();
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.myyuyue_pull_refresh_list)).getRefreshableView();
		StubServer.waitUntil(() -> count(lv) == 2);
		int tcm = find(lv, "杏林中医馆有限公司");
		assertTrue(row(lv, tcm - lv.getHeaderViewsCount()).contains("已申请"));
		// The submit date shown must be today's date, since both bookings were just posted.
		assertTrue(row(lv, tcm - lv.getHeaderViewsCount()).contains("提交时间" + Store.format("yyyy-MM-dd", new java.util.Date())));

		lv.performItemClick(lv.getAdapter().getView(tcm, null, lv), tcm, 0);
		final YuYueDetailActivity detail = (YuYueDetailActivity) next(list);
		StubServer.waitUntil(() -> text(detail).contains("杏林中医馆王府井馆"));
		String day = bookDay();
		// The detail shows the booking day reformatted with dashes and the 10:00 start; for
		// example 20300102 becomes 2030-01-02 10:00.
		assertTrue(text(detail).contains(day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + " 10:00"));
		detail.findViewById(R.id.yuyue_detail_cancel).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(StubServer.text(dialog.getWindow().getDecorView()).contains("确认取消杏林中医馆有限公司预约？"));
		// The OK button belongs to the dialog's own layout, so it is found through the dialog
		// window.
		dialog.getWindow().findViewById(R.id.yuyueDetailDialog_okBtn).performClick();
		StubServer.waitUntil(() -> detail.isFinishing());
		assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
		// The clinic booking is expected at index 1 of the stored list, and its status must now be
		// 07.
		assertEquals("07", holder().subs.get(1).getString("subsStat"));

		controller.pause().resume();
		// find runs again inside the wait rather than reusing the old position, so the check holds
		// wherever the row lands after reloading.
		StubServer.waitUntil(() -> row(lv, find(lv, "杏林中医馆有限公司") - lv.getHeaderViewsCount()).contains("用户已取消"));
		int exam = find(lv, "康健健康体检中心");
		lv.performItemClick(lv.getAdapter().getView(exam, null, lv), exam, 0);
		final PhysicalAppointmentDetailActivity examDetail = (PhysicalAppointmentDetailActivity) next(list);
		StubServer.waitUntil(() -> text(examDetail).contains("女性"));
		assertTrue(text(examDetail).contains("已婚") && text(examDetail).contains("北京市朝阳区建国路88号SOHO现代城A座1201"));

		list.findViewById(R.id.myyuyue_guoqiBtn).performClick();
		// The expired tab must hold exactly one row, which comes from the stored data rather than
		// from the bookings made here.
		StubServer.waitUntil(() -> count(lv) == 1 && row(lv, 0).contains("客户已到"));
		lv.performItemClick(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), lv.getHeaderViewsCount(), 0);
		final YuYueDetailActivity past = (YuYueDetailActivity) next(list);
		StubServer.waitUntil(() -> text(past).contains("张仲和"));
		// An expired booking offers no cancel button.
		assertEquals(View.GONE, past.findViewById(R.id.yuyue_detail_cancel).getVisibility());
	}

	@Test
	public void cancelRefusedOnceTheMerchantCancelled() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		bookTcm();
		// param1 carries the subsId of the booking the detail page loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuYueDetailActivity.class).putExtra("param1", holder().subs.get(1).getString("subsId"));
		final YuYueDetailActivity detail = Robolectric.buildActivity(YuYueDetailActivity.class, intent).setup().get();
		// Waiting for the cancel button ensures the detail has loaded with a cancellable status
		// before that status is changed.
		StubServer.waitUntil(() -> detail.findViewById(R.id.yuyue_detail_cancel).getVisibility() == View.VISIBLE);
		// The status changes only in Store after the page has loaded, so the page still offers
		// cancel and only the server sees the new state.
		holder().subs.get(1).put("subsStat", "03");
		detail.findViewById(R.id.yuyue_detail_cancel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().findViewById(R.id.yuyueDetailDialog_okBtn).performClick();
		StubServer.waitUntil(() -> "该预约当前状态不可取消".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the detail page stays open.
		assertFalse(detail.isFinishing());
	}
}
