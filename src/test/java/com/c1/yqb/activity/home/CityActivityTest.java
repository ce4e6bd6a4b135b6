/*
 * Checks the city picker. The list is fetched from the stub server and saved to the local city
 * table. Choosing a city returns to home, which shows its name after resuming and saves its id in
 * shared preferences. Reopening the picker shows all five cities without waiting.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.app.yqb.util.SharedPreferencesUtils;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.db.CityListDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 作业35：首页城市 → 城市列表（服务器取得后存入本地库）→ 所选城市回到首页显示，并用于之后的请求
 */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

	@Test
	public void choosesACityThatHomeShows() throws Exception {
		StubServer.start();
		// The controller is kept because the home screen needs a pause and resume before the new
		// city appears.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.home_locationLL).performClick();
		Activity city = StubServer.next(main);
		final ListView list = (ListView) city.findViewById(R.id.city_list);
		StubServer.waitUntil(() -> list.getCount() == 5);
		// The five cities from the server are also in CityListDB once the list is shown.
		assertEquals(5, CityListDB.getInstance(city).loadCities().size());
		assertTrue(StubServer.text(list).startsWith("北京市\n上海市\n"));
		// Choosing an entry finishes the picker at once; position 1 is the second city.
		list.performItemClick(null, 1, 1);
		assertTrue(city.isFinishing());
		controller.pause().resume();
		assertEquals("上海市", ((TextView) main.findViewById(R.id.home_locationTv)).getText().toString());
		// The chosen city's id is saved too, here 310100 for the second entry.
		assertEquals("310100", SharedPreferencesUtils.getCityId(main));

		main.findViewById(R.id.home_locationLL).performClick();
		ListView cached = (ListView) StubServer.next(main).findViewById(R.id.city_list);
		// The second opening shows five rows at once, with no wait for the server.
		assertEquals(5, cached.getCount());
	}
}
