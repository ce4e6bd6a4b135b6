/*
 * Checks the more tab's version label, help pager, FAQ list, about page, share chooser and update
 * check, and that the agreement page opens from two forms. Screens reached by a click are built by
 * open from the intent the click started, so they get the same extras, and frame advances the main
 * looper so that lists are laid out before their rows are read. The update check answers from
 * Store.seed's appUpdate entry, which the second test raises mid-test to make a newer version
 * appear.
 */
package com.c1.yqb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.yqb.activity.mine.AddAccount2CreditCardActivity;
import com.app.yqb.activity.mine.Bind1Activity;
import com.app.yqb.activity.mine.Bind2Activity;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.activity.more.AboutUsActivity;
import com.c1.yqb.activity.more.AgreementActivity;
import com.c1.yqb.activity.more.HelpActivity;
import com.c1.yqb.activity.more.QuestionActivity;
import com.c1.yqb.bean.PolicyInfoByAccNo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import yqbstub.Store;

/**
 * 作业38：更多页：帮助、常见问题、关于我们、用户协议、分享、版本号与检查更新
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

	static MainActivity moreTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_more).performClick();
		StubServer.waitUntil(() -> main.findViewById(R.id.more_version) != null);
		return main;
	}

	/** 点一行，打开它启动的页面 */
	static Activity open(Activity from, int row) {
		from.findViewById(row).performClick();
		// Gives null, and so a NullPointerException below, if the click started nothing; the class
		// is loaded by name and built with that very intent.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 让界面走过一帧（布局） */
	static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static int focusedDot(LinearLayout dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A dot counts as focused when its drawable was made from page_indicator_focused; -1
			// means no dot is.
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.page_indicator_focused) {
				return i;
			}
		}
		return -1;
	}

	static void clickGroup(ExpandableListView list, int group) {
		// Maps the group to its flat list position, which counts the rows of any expanded group
		// above it, then subtracts the first visible position to find the row's child view, so the
		// group must be on screen.
		int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, group);
		frame();
	}

	@Test
	public void moreTabShowsVersionHelpFaqAboutAndShare() throws Exception {
		StubServer.start();
		MainActivity main = moreTab();
		assertEquals("s1.0", ((TextView) main.findViewById(R.id.more_version)).getText().toString());

		//帮助：四页，圆点跟随；在最后一页继续拖动即关闭
		Activity help = open(main, R.id.more_help_rel);
		assertTrue(help instanceof HelpActivity);
		ViewPager pager = (ViewPager) help.findViewById(R.id.activity_help_viewpager);
		LinearLayout dots = (LinearLayout) help.findViewById(R.id.activity_help_points);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, focusedDot(dots));
		// Jumps straight to the last of the four pages without animation, and the focused dot
		// follows to index 3.
		pager.setCurrentItem(3, false);
		assertEquals(3, focusedDot(dots));
		assertFalse(help.isFinishing());
		long t = SystemClock.uptimeMillis();
		// A horizontal drag from x 200 to 20, 180 px leftward over 100 ms with y fixed, goes past
		// the last page and finishes HelpActivity.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, 300, 0));
		assertTrue(help.isFinishing());

		//常见问题：一次只展开一组
		Activity faq = open(main, R.id.more_question_rel);
		assertTrue(faq instanceof QuestionActivity);
		ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.question_expandablelistview);
		// Lets the list lay out before groups are counted and clicked.
		frame();
		assertEquals(15, list.getExpandableListAdapter().getGroupCount());
		clickGroup(list, 0);
		assertTrue(StubServer.text(list).contains("可以在受理益企保的线下网点使用益企保条码支付"));
		// Opening group 2 must both show its answer and collapse group 0, checked by text and by
		// isGroupExpanded.
		clickGroup(list, 2);
		String shown = StubServer.text(list);
		assertTrue(shown, shown.contains("app首页可见益企保受理网点") && !shown.contains("可以在受理益企保的线下网点"));
		assertFalse(list.isGroupExpanded(0));

		Activity about = open(main, R.id.more_aboutus_rel);
		assertTrue(about instanceof AboutUsActivity);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_textview)).getText().toString());
		assertTrue(about.findViewById(R.id.about_us_logo) != null && StubServer.text(about.getWindow().getDecorView()).contains("益企保"));
		about.findViewById(R.id.title_back_btn).performClick();
		assertTrue(about.isFinishing());

		main.findViewById(R.id.more_share_rel).performClick();
		// Sharing starts a chooser wrapping the send intent, whose subject and text are checked.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("益企保", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("益企保，您的健康保险管家\nhttp://"));
	}

	@Test
	public void updateCheckSaysUpToDateOrOffersAndDownloadsNewerVersion() throws Exception {
		StubServer.start();
		MainActivity main = moreTab();
		main.findViewById(R.id.rel_more_update).performClick();
		// With the seeded version the check only toasts; no dialog opens.
		StubServer.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());

		//服务器发布了新版本
		Store.seed.getJSONObject("appUpdate").put("softVersion", "1.1");
		main.findViewById(R.id.rel_more_update).performClick();
		StubServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		String shown = StubServer.text(offer.getWindow().getDecorView());
		assertTrue(shown, shown.contains("发现新版本 1.1") && shown.contains("修复已知问题，提升稳定性"));
		// Accepting swaps the offer for a progress dialog; once that hides, the download is done
		// and an install intent has been started.
		offer.findViewById(R.id.update_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(StubServer.text(progress.getWindow().getDecorView()).contains("正在更新"));
		StubServer.waitUntil(() -> !progress.isShowing());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded APK file is expected to hold exactly the text "yqb 1.1", read through the
		// install intent's file URI.
		assertEquals("yqb 1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void agreementOpensFromCardBindAndCreditCardForms() throws Exception {
		StubServer.start();
		// Bind2Activity is given an empty PolicyInfoByAccNo under Bind1Activity's key, which is
		// enough for its agreement link.
		Intent bind = new Intent().putExtra(Bind1Activity.KEY_PolicyInfoByAccNo, new PolicyInfoByAccNo());
		Activity bind2 = Robolectric.buildActivity(Bind2Activity.class, bind).setup().get();
		Activity agreement = open(bind2, R.id.registerBind2_agreement_tv);
		assertTrue(agreement instanceof AgreementActivity);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title_textview)).getText().toString());
		assertTrue(((TextView) agreement.findViewById(R.id.agreement_tv)).getText().toString().contains("《益企保用户服务协议》"));

		// The credit-card form is given only a card number extra.
		Intent card = new Intent().putExtra("cardNo", "6225880000000005");
		Activity add2 = Robolectric.buildActivity(AddAccount2CreditCardActivity.class, card).setup().get();
		assertTrue(open(add2, R.id.addAccount2CreditCard_agreement_tv) instanceof AgreementActivity);
	}
}
