/*
 * Shared helpers for the Robolectric tests. A static initializer starts the local stub HTTP server
 * once per JVM and publishes its address in the yqb.host property, while start() resets seed data
 * and app state for each test. The other helpers drive the UI the way a user would: logging in,
 * opening started activities, pressing keypad keys and pulling a list. waitUntil pumps the main
 * looper while asynchronous replies arrive. Tests call start() first, then login when they need a
 * session.
 */
package com.c1.yqb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.app.yqb.activity.mine.LoginActivity;
import com.app.yqb.util.ButtonUtils;
import com.app.yqb.util.MyAppliation;
import com.c1.yqb.bean.MyAPP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import yqbstub.Server;
import yqbstub.Store;

/**
 * 测试用：在本机启动替代服务器，并等待异步请求的返回
 */
public final class StubServer {

	static {
		// Skipped when yqb.host is already set, so an address given beforehand is used instead of
		// the local server.
		if (System.getProperty("yqb.host") == null) {
			try {
				// Port 0 lets the system pick a free port; the real port is read back from the
				// server's address.
				HttpServer server = Server.start(0);
				System.setProperty("yqb.host", "127.0.0.1:" + server.getAddress().getPort());
			} catch (Exception e) {
				// A failure here fails class initialization, so every test that touches StubServer
				// fails with it.
				throw new IllegalStateException(e);
			}
		}
	}

	private StubServer() {
	}

	/** 确保服务器已启动，并恢复种子数据、退出登录 */
	public static void start() {
		//设备标识：真机总有 ANDROID_ID，Robolectric 默认为空
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// Seed data is restored and the login info cleared, so each test starts logged out with
		// the same records.
		Store.reset();
		MyAPP.getInstance().setLoginUserInfo(null);
		//每个测试如同新启动的应用：防连点计时从零开始
		try {
			// setLong with a null target works only on a static field; setAccessible lets the test
			// write it whatever its access modifier.
			Field lastClick = ButtonUtils.class.getDeclaredField("lastClickTime");
			lastClick.setAccessible(true);
			lastClick.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 类规则：本类的应用启动时定位在国贸；类结束后不再定位，经纬度清空 */
	public static ExternalResource locatedAtGuomao() {
		return new ExternalResource() {
			@Override
			protected void before() {
				// The value holds two region names, a district, then longitude and latitude; the
				// same coordinates reappear in the drugstore map text.
				System.setProperty("yqb.location", "北京市,北京市,朝阳区,116.461900,39.908700");
			}

			@Override
			protected void after() {
				System.clearProperty("yqb.location");
				// Clearing the static coordinates keeps a later test class from inheriting this
				// location.
				MyAppliation.longitude = "";
				MyAppliation.latitude = "";
			}
		};
	}

	/** 打开 from 最近启动的页面，带着它的 Intent */
	public static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// started activities in order. The intent must name an explicit component, or getComponent
		// fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	/** 在页面的支付密码键盘（keyboard_view）上依次按数字键 */
	public static void pressKeys(Activity activity, String digits) {
		// The keyboard listener is fetched reflectively, and each character is sent as its own
		// code; for example, '1' is sent as 49.
		KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(activity.findViewById(R.id.keyboard_view), "getOnKeyboardActionListener");
		for (char c : digits.toCharArray()) {
			keys.onKey(c, new int[] { c });
		}
	}

	/** 在登录页输入手机号和密码登录 */
	public static void login(String mobile, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_mobile_et)).setText(mobile);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
		login.findViewById(R.id.login_login_btn).performClick();
		// The token is set only once the asynchronous login reply has been handled, so the looper
		// is pumped until it appears.
		waitUntil(() -> MyAPP.getInstance().getLoginUserInfo().getTokenId() != null);
	}

	/** 下拉刷新，回复到达前列表就摆放一次子项（如触摸模式切换时，不重新测量），再等刷新完成 */
	public static void pullDownThenLayout(PullToRefreshListView ptr) throws Exception {
		// The listener is read from the library's private field and called directly, standing in
		// for a drag gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		pull.onPullDownToRefresh(ptr);
		ListView lv = ptr.getRefreshableView();
		// layoutChildren is protected in ListView, hence the reflective call; it runs once before
		// the reply arrives.
		ReflectionHelpers.callInstanceMethod(lv, "layoutChildren");
		// Header and footer views count in the adapter, so refresh is done only when there are
		// more rows than those.
		waitUntil(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
	}

	/** 界面上可见的全部文字 */
	public static String text(View view) {
		// A view that is not visible hides its whole subtree, so nothing under it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Texts are collected depth-first in child order, one per line; buttons are TextViews, so
		// their labels are included too.
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(text(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** 处理主线程消息，直到条件成立（最多 10 秒） */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is ten seconds of wall-clock time. The condition is tested after each idle,
		// so a condition that is already true returns after one idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The short sleep between idles gives background threads time to deliver HTTP replies.
			Thread.sleep(20);
		}
	}
}
