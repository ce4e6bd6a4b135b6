/*
 * Drives the address screens end to end under Robolectric against StubServer. The first test opens
 * the list from the mine tab, adds an address, and edits one through its swipe menu. It then picks
 * a new default and saves it, and deletes an address through the swipe menu and its dialog. The
 * second test checks that the add form rejects a missing address and a short phone number without
 * adding anything. Server state is checked through holder().addresses after each step.
 */
package com.app.yqb.activity.mine;

import static com.app.yqb.activity.mine.CouponListActivityTest.holder;
import static com.app.yqb.activity.mine.PhysicalDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 作业33：我的 → 地址：新增、滑动编辑、选默认并保存、滑动删除
 */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

	/** 左滑第 n 行，点它菜单里的按钮 */
	static void menu(SwipeMenuListView lv, int n, String label) {
		View row = lv.getChildAt(n);
		// Touches at the row's vertical centre and drags from 80% to 20% of the list width, a
		// leftward swipe that opens the row's menu. The up event comes 100 ms after the down.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lv.getWidth() * 0.8f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, lv.getWidth() * 0.3f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, lv.getWidth() * 0.2f, y, 0));
		// find returns null when no visible view carries the label, so a missing menu button
		// throws here.
		find(row, label).performClick();
	}

	/**
	 * Depth-first search for a visible TextView whose text equals label exactly; a hidden view and
	 * its whole subtree are skipped.
	 */
	static View find(View v, String label) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 保存按钮防连点（2 秒），像用户那样稍等再点 */
	static void tap(View button) throws Exception {
		// 2100 ms leaves a 100 ms margin over the guard.
		Thread.sleep(2100);
		button.performClick();
	}

	/** 在新增/编辑页选省份（城市取该省第一个）并填写 */
	static void fill(final Activity edit, int province, String name, String phone, String address) throws Exception {
		// The zip field is cleared at the end, so a caller that needs a zip sets it after fill, as
		// the first test does.
		final Spinner sp = (Spinner) edit.findViewById(R.id.sp_addAddress_province);
		// Both spinners must be populated before setSelection, or the chosen index may not exist
		// yet.
		StubServer.waitUntil(() -> sp.getCount() == 4 && ((Spinner) edit.findViewById(R.id.sp_addAddress_city)).getCount() > 0);
		sp.setSelection(province);
		// The city list counts as reloaded once its selection is no longer 北京市. The province
		// chosen must therefore have a different first city, or this wait can never succeed.
		StubServer.waitUntil(() -> ((Spinner) edit.findViewById(R.id.sp_addAddress_city)).getSelectedItem() != null
				&& !"北京市".equals(((Spinner) edit.findViewById(R.id.sp_addAddress_city)).getSelectedItem()));
		((EditText) edit.findViewById(R.id.et_addAddress_name)).setText(name);
		((EditText) edit.findViewById(R.id.et_addAddress_tel)).setText(phone);
		((EditText) edit.findViewById(R.id.et_addAddress_address)).setText(address);
		((EditText) edit.findViewById(R.id.et_addAddress_zip)).setText("");
	}

	static boolean checked(SwipeMenuListView lv, int n) {
		return ((RadioButton) lv.getChildAt(n).findViewById(R.id.rb_address_item_radioButton)).isChecked();
	}

	@Test
	public void addEditChooseDefaultAndDelete() throws Exception {
		MainActivity main = CouponListActivityTest.main(R.id.main_tab_mine);
		main.findViewById(R.id.mine_address_layout).performClick();
		ActivityController<? extends Activity> controller = CouponListActivityTest.follow(main);
		final AddressListActivity list = (AddressListActivity) controller.get();
		final SwipeMenuListView lv = (SwipeMenuListView) list.findViewById(R.id.lv_address_list);
		// The test starts from the single stubbed address, already checked as default.
		StubServer.waitUntil(() -> lv.getChildCount() == 1 && checked(lv, 0));
		assertTrue(text(list).contains("北京市朝阳区建国路88号SOHO现代城A座1201"));

		list.findViewById(R.id.ll_address_add).performClick();
		final Activity add = CouponListActivityTest.next(list);
		fill(add, 2, "李四", "13900000002", "西湖区文三路478号");
		((EditText) add.findViewById(R.id.et_addAddress_zip)).setText("310012");
		tap(add.findViewById(R.id.btn_addAddress_confirm));
		StubServer.waitUntil(() -> add.isFinishing());
		assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
		// Index 1 is the new address, which the stub stores with isDefault "1".
		assertEquals("西湖区文三路478号", holder().addresses.get(1).getString("addressShow"));
		assertEquals("330100", holder().addresses.get(1).getString("cityId"));
		assertEquals("1", holder().addresses.get(1).getString("isDefault"));

		// Pauses and resumes the list; the wait then expects two rows with the new one checked.
		controller.pause().resume();
		StubServer.waitUntil(() -> lv.getChildCount() == 2 && checked(lv, 1) && !checked(lv, 0));
		assertTrue(text(list).contains("浙江省杭州市西湖区文三路478号"));

		// Row 0 is the original address, which is moved here to province 1.
		menu(lv, 0, "编辑");
		final Activity edit = CouponListActivityTest.next(list);
		fill(edit, 1, "张三", "13800000001", "浦东新区陆家嘴环路1000号");
		tap(edit.findViewById(R.id.btn_addAddress_confirm));
		StubServer.waitUntil(() -> edit.isFinishing());
		assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("310100", holder().addresses.get(0).getString("cityId"));

		controller.pause().resume();
		StubServer.waitUntil(() -> text(list).contains("上海市浦东新区陆家嘴环路1000号") && checked(lv, 0));
		// Selects row 1 in the list. The default flags are compared with the server only after the
		// save button below.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		StubServer.waitUntil(() -> checked(lv, 1) && !checked(lv, 0));
		list.findViewById(R.id.tv_address_save).performClick();
		StubServer.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", holder().addresses.get(1).getString("isDefault"));
		assertEquals("0", holder().addresses.get(0).getString("isDefault"));

		menu(lv, 0, "删除");
		// The delete button opens a confirmation dialog, read here as the latest AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(StubServer.text(dialog.getWindow().getDecorView()).contains("确定删除该地址吗？"));
		dialog.getWindow().findViewById(R.id.btn_address_dialog_ok).performClick();
		StubServer.waitUntil(() -> lv.getChildCount() == 1 && checked(lv, 0));
		assertEquals(1, holder().addresses.size());
		// Row 0, the edited original, is gone, leaving the address added earlier.
		assertEquals("李四", holder().addresses.get(0).getString("conName"));
	}

	@Test
	public void addNeedsAddressAndValidPhone() throws Exception {
		MainActivity main = CouponListActivityTest.main(R.id.main_tab_mine);
		main.findViewById(R.id.mine_address_layout).performClick();
		Activity list = CouponListActivityTest.next(main);
		list.findViewById(R.id.ll_address_add).performClick();
		final Activity add = CouponListActivityTest.next(list);
		StubServer.waitUntil(() -> ((Spinner) add.findViewById(R.id.sp_addAddress_city)).getCount() > 0);
		// Saving an untouched form, once the city list has loaded, must fail with the address
		// prompt.
		tap(add.findViewById(R.id.btn_addAddress_confirm));
		assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
		// A seven-digit phone number fails the format check even with every other field filled.
		fill(add, 3, "王五", "1390000", "天河区天河路208号");
		tap(add.findViewById(R.id.btn_addAddress_confirm));
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// Neither rejected save reached the server's address list.
		assertEquals(1, holder().addresses.size());
	}
}
