/*
 * Tests the coupon list opened from the home coupon button: three status tabs, pull-down refresh,
 * coupon detail with code and QR image, and the linked item page. Helpers build MainActivity after
 * login, follow started activities with no waiting, and read data rows by index. pullDown() sends
 * a real touch drag. Between refreshes the test edits the stubbed coupon data through
 * ShopUserApi's holder for the seeded user, so a refresh must pick up the change.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.activity.home.GymMerItemDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import yqbstub.ShopUserApi;
import yqbstub.Store;

/**
 * 作业30：首页“卡券” → 我的卡券（三个标签、下拉刷新）→ 卡券详情（券码、二维码）→ 商品详情
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

	/** 登录后打开主页并点击一个标签 */
	static MainActivity main(int tab) throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		// The condition is already true, so this wait only gives StubServer.waitUntil its own pass
		// after the tab click.
		StubServer.waitUntil(() -> true);
		return main;
	}

	/** 点击主页标签上的一行，返回它打开的界面 */
	static Activity fromMain(int tab, int row) throws Exception {
		MainActivity main = main(tab);
		main.findViewById(row).performClick();
		return next(main);
	}

	/** 跟随 activity 刚启动的界面 */
	static ActivityController<? extends Activity> follow(Activity activity) throws Exception {
		// This does not wait: the activity must already have started one when called, or no intent
		// is returned.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
	}

	static Activity next(Activity activity) throws Exception {
		return follow(activity).get();
	}

	/** 列表第 n 行（不计下拉头）的可见文字 */
	static String row(ListView lv, int n) {
		// n counts data rows only. With one pull-down header, n = 0 reads adapter position 1.
		return StubServer.text(lv.getAdapter().getView(n + lv.getHeaderViewsCount(), null, lv));
	}

	/** 手指在列表顶部向下拖动后松开 */
	static void pullDown(PullToRefreshListView view) {
		long t = SystemClock.uptimeMillis();
		// The drag starts at y = 20, moves down in steps of 40 from 40 to 600 (15 move events),
		// and ends with the release at 600. Event times grow with y.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 600; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	static int count(ListView lv) {
		// Header and footer views are subtracted, so only coupons are counted.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static ShopUserApi.Holder holder() {
		return ShopUserApi.holder(Store.users.get("13800000001"));
	}

	@Test
	public void couponsFromHomeToDetailAndItem() throws Exception {
		CouponListActivity coupons = (CouponListActivity) fromMain(R.id.main_tab_home, R.id.home_juan_btn);
		PullToRefreshListView pull = (PullToRefreshListView) coupons.findViewById(R.id.mine_coupon_list_lv);
		final ListView lv = pull.getRefreshableView();
		StubServer.waitUntil(() -> count(lv) == 3);
		StubServer.pullDownThenLayout(pull);
		// A refresh with unchanged data must leave the count at 3, with no duplicated rows.
		assertEquals(3, count(lv));
		assertTrue(row(lv, 0).contains("￥399"));
		// The first coupon's expiry is 85 days after today, written in yyyy-MM-dd form.
		assertTrue(row(lv, 0).contains("有效期至" + Store.format("yyyy-MM-dd", Store.daysAgo(-85))));

		// 门店核销了健身月卡：下拉刷新后它离开“可使用”，出现在“已使用”里
		holder().coupons.get(0).put("userCouponStat", "0");
		// After the first coupon's status is changed in the stub data, only a refresh shows it;
		// the available list then drops to 2.
		pullDown(pull);
		StubServer.waitUntil(() -> count(lv) == 2);
		assertTrue(row(lv, 0).contains("￥199"));
		coupons.findViewById(R.id.mine_coupon_list_used_tv).performClick();
		// The used tab now holds the changed coupon first and a second used one after it.
		StubServer.waitUntil(() -> count(lv) == 2 && row(lv, 0).contains("￥399"));
		assertTrue(row(lv, 1).contains("￥880"));
		coupons.findViewById(R.id.mine_coupon_list_expire_tv).performClick();
		StubServer.waitUntil(() -> count(lv) == 1 && row(lv, 0).contains("￥899"));
		// Switching back to used makes the first row the changed coupon again, which the detail
		// checks below rely on.
		coupons.findViewById(R.id.mine_coupon_list_used_tv).performClick();
		StubServer.waitUntil(() -> count(lv) == 2);

		int pos = lv.getHeaderViewsCount();
		// The clicked row is the first data row, at position getHeaderViewsCount(), and its built
		// view is passed along with the click.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		final CouponDetailActivity detail = (CouponDetailActivity) next(coupons);
		// The coupon code loads after the detail opens, so the text is polled before the other
		// fields are checked.
		StubServer.waitUntil(() -> StubServer.text(detail.getWindow().getDecorView()).contains("62718305"));
		String shown = StubServer.text(detail.getWindow().getDecorView());
		assertTrue(shown.contains("动力健身月卡"));
		assertTrue(shown.contains("价格 399元"));
		ImageView qr = (ImageView) detail.findViewById(R.id.mine_coupon_dental_couponCode_iv);
		// The QR code is drawn as a bitmap 240 pixels wide.
		assertEquals(240, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

		detail.findViewById(R.id.mine_coupon_dental_item_ll).performClick();
		final GymMerItemDetailActivity item = (GymMerItemDetailActivity) next(detail);
		StubServer.waitUntil(() -> StubServer.text(item.getWindow().getDecorView()).contains("健身月卡"));
	}
}
