/*
 * A launch harness with no assertions. It starts the stub server, opens the main activity and
 * waits for the home grid to load. It then prints the visible text of the home, mine and more tabs
 * to standard output.
 */
package com.c1.yqb;

import android.app.Activity;
import android.widget.GridView;

import com.c1.yqb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动：替代服务器 + Robolectric 中的 MainActivity，打印各标签页显示的内容
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home grid fills only after the stub server answers, so the first dump waits for at
		// least one item.
		StubServer.waitUntil(() -> ((GridView) main.findViewById(R.id.home_goodsGv)).getCount() > 0);
		System.out.println("== 首页 ==\n" + StubServer.text(main.findViewById(R.id.fragment_content)));
		main.findViewById(R.id.main_tab_mine).performClick();
		// A condition that is always true still idles the main looper once, so the tab switch is
		// applied before its text is read.
		StubServer.waitUntil(() -> true);
		System.out.println("== 我的 ==\n" + StubServer.text(main.findViewById(R.id.fragment_content)));
		main.findViewById(R.id.main_tab_more).performClick();
		StubServer.waitUntil(() -> true);
		System.out.println("== 更多 ==\n" + StubServer.text(main.findViewById(R.id.fragment_content)));
	}
}
