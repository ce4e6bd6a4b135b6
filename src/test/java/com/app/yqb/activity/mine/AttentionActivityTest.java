/*
 * Drives the 我的关注 screen on a Robolectric MainActivity backed by StubServer. The test opens the
 * mine tab and then the attention row, and follows the started activity. It then clicks each of
 * the six tabs in turn. After each click it checks three things: exactly one visible fragment of
 * the matching class, the tab's highlight colour, and the empty-list text in the content area.
 */
package com.app.yqb.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.activity.home.Drugstore1ActivityTest;
import com.c1.yqb.fragment.AttentionAllFragment;
import com.c1.yqb.fragment.AttentionDentalFragment;
import com.c1.yqb.fragment.AttentionDrugstoreFragment;
import com.c1.yqb.fragment.AttentionHospitalFragment;
import com.c1.yqb.fragment.AttentionJianshenFragment;
import com.c1.yqb.fragment.AttentionOphthalmologyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 作业34：我的 → 我的关注，六个标签各自显示其页面
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		StubServer.start();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine).performClick();
		// The mine tab's content may be added after the click, so the row is looked up only once
		// it exists.
		StubServer.waitUntil(() -> main.findViewById(R.id.mine_guanzhu_layout) != null);
		main.findViewById(R.id.mine_guanzhu_layout).performClick();
		Activity attention = StubServer.next(main);
		assertEquals("我的关注", ((TextView) attention.findViewById(R.id.title_textview)).getText());
		// tabs and fragments are parallel arrays: index i pairs a tab id with the fragment class
		// it must show, so both must keep the same order and length.
		int[] tabs = { R.id.attention_drugstore, R.id.attention_hospital, R.id.attention_dental, R.id.attention_ophthalmology,
				R.id.attention_jianshen, R.id.attention_all };
		Class<?>[] fragments = { AttentionDrugstoreFragment.class, AttentionHospitalFragment.class, AttentionDentalFragment.class,
				AttentionOphthalmologyFragment.class, AttentionJianshenFragment.class, AttentionAllFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			attention.findViewById(tabs[i]).performClick();
			// The condition is already true, so this wait only gives StubServer.waitUntil its own
			// pass before the fragments are inspected.
			StubServer.waitUntil(() -> true);
			int shown = 0;
			// Counting every visible fragment, not just finding one, catches a previous tab's
			// fragment that stayed shown.
			for (Fragment f : attention.getFragmentManager().getFragments()) {
				if (f.isVisible()) {
					shown++;
					assertEquals(fragments[i], f.getClass());
				}
			}
			assertEquals(1, shown);
			// The clicked tab's text must carry exactly this ARGB colour, so any other selected
			// style fails here.
			assertEquals(0xff4dd0c8, ((TextView) attention.findViewById(tabs[i])).getCurrentTextColor());
			// With the stub data, every tab's content area shows the empty-list message.
			assertTrue(StubServer.text(attention.findViewById(R.id.attention_fragment_content)).contains("暂无关注"));
		}
	}
}
