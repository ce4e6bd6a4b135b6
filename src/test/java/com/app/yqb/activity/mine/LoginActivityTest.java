/*
 * Drives login and logout end to end under Robolectric against StubServer, checking both the
 * session on MyAPP and the user records in Store. The first test goes from the Mine tab to the
 * login page and logs in the seeded user. It expects the gesture setup screen, a return to
 * MainActivity and a per-user lock key, then logs out from SafeSetActivity and expects the token
 * gone on both sides. The second test stays on LoginActivity: an empty password, a wrong password
 * and an unregistered number are each refused with a toast and leave no token.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.app.yqb.util.Constant;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.bean.MyAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业2：从“我的”登录（首次登录提供手势设置），在账户与安全中退出登录
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {


	/**
	 * Casts the view with the given id to EditText, so an id naming any other view type throws
	 * ClassCastException.
	 */
	static void enter(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logsInFromMineTabAndLogsOutFromSafeSet() throws Exception {
		StubServer.start();
		// setup() takes MainActivity through create, start and resume, so its tabs and click
		// handlers exist before the first click.
		ActivityController<MainActivity> ctrl = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = ctrl.get();
		main.findViewById(R.id.main_tab_mine).performClick();
		StubServer.waitUntil(() -> true);
		main.findViewById(R.id.mine_loginTv).performClick();
		Activity login = StubServer.next(main);
		// Main stays paused while the login page is in front and is resumed afterwards; the Mine
		// text check after that resume relies on it.
		ctrl.pause();
		enter(login, R.id.login_mobile_et, "13800000001");
		enter(login, R.id.login_pwd_et, "a123456");
		login.findViewById(R.id.login_login_btn).performClick();
		// Polls until the login reply has put a token on MyAPP's user info; that token must equal
		// the one Store recorded for the seeded user.
		StubServer.waitUntil(() -> MyAPP.getInstance().getLoginUserInfo().getTokenId() != null);
		String token = MyAPP.getInstance().getLoginUserInfo().getTokenId();
		assertEquals(Store.users.get("13800000001").tokenId, token);
		// Login starts two activities in turn: first the gesture setup, then MainActivity.
		assertTrue(StubServer.next(login) instanceof LockSetupActivity);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The lock key becomes the prefix LOCK_KEY followed by the mobile number, so each user
		// gets a separate key.
		assertEquals("LOCK_KEY13800000001", Constant.LOCK_KEY);
		assertTrue(login.isFinishing());
		ctrl.resume();
		String mine = StubServer.text(main.findViewById(R.id.fragment_content));
		assertTrue(mine.contains("13800000001") && mine.contains("账户与安全设置"));

		// Once logged in, the same mine_loginTv view opens SafeSetActivity instead of the login
		// page.
		main.findViewById(R.id.mine_loginTv).performClick();
		Activity safe = StubServer.next(main);
		assertTrue(safe instanceof SafeSetActivity);
		safe.findViewById(R.id.safeset_exit_rel).performClick();
		StubServer.waitUntil(() -> safe.isFinishing());
		// Logout must clear the token in three places: the app's user info, the Store token map
		// and the user's own record.
		assertNull(MyAPP.getInstance().getLoginUserInfo().getTokenId());
		assertFalse(Store.tokens.containsKey(token));
		assertNull(Store.users.get("13800000001").tokenId);
		// The pause and resume make the Mine fragment reload, and it must show the login prompt
		// again.
		ctrl.pause().resume();
		assertTrue(StubServer.text(main.findViewById(R.id.fragment_content)).contains("点击登录"));
	}

	@Test
	public void refusesEmptyFieldsWrongPasswordAndUnknownMobile() throws Exception {
		StubServer.start();
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		enter(login, R.id.login_mobile_et, "13800000001");
		login.findViewById(R.id.login_login_btn).performClick();
		// An empty password is refused before any request, so the toast is checked at once without
		// waiting.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		enter(login, R.id.login_pwd_et, "a1234567");
		login.findViewById(R.id.login_login_btn).performClick();
		StubServer.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password also empties the password field.
		assertEquals("", ((EditText) login.findViewById(R.id.login_pwd_et)).getText().toString());
		assertNull(Store.users.get("13800000001").tokenId);

		enter(login, R.id.login_mobile_et, "13800000009");
		enter(login, R.id.login_pwd_et, "a123456");
		login.findViewById(R.id.login_login_btn).performClick();
		StubServer.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(MyAPP.getInstance().getLoginUserInfo().getTokenId());
		// With no activity started and the page not finishing, an unknown number leaves the user
		// on the login page.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
