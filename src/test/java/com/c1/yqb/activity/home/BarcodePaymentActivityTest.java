/*
 * Tests paying by pay code end to end against the stub store. barcodeScreen logs in and opens the
 * code screen. scan plays the merchant: it decodes the shown QR bitmap with ZXing and decrypts it.
 * charge adds a pending order for the user whose barcode key matches, and push delivers a
 * pass-through broadcast carrying an order status. The first test pays on the default account; the
 * second tries a bad payload, switches to the bank card, and pushes an order that is already paid.
 */
package com.c1.yqb.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.yqb.activity.mine.PayOrderOverDetailsActivity;
import com.app.yqb.activity.mine.PayOrderPwdActivity;
import com.app.yqb.util.BarcodeUtil;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yqbstub.Store;

/**
 * 作业26：首页条码支付，商户扫码收款后推送到达，输入支付密码用保险账户支付，显示交易详情
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodePaymentActivityTest {

	private static Activity barcodeScreen() throws Exception {
		StubServer.start();
		StubServer.login("13800000001", "a123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_barcode_btn).performClick();
		final Activity barcode = PhysicalActivityTest.next(main);
		// The default account row appears only after the server's account list is shown, so
		// scanning waits for it.
		StubServer.waitUntil(() -> StubServer.text(barcode.findViewById(R.id.barcode_acc)).contains("平安e康卡(0001)"));
		return barcode;
	}

	/** 商户收银台：扫出用户出示的二维码，还原出用户的条码种子 */
	private static String scan(Activity barcode) throws Exception {
		// The bitmap is copied into ARGB int pixels, the form RGBLuminanceSource takes.
		Bitmap qr = ((BitmapDrawable) ((ImageView) barcode.findViewById(R.id.barcode_twocode_img)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The key is the current time formatted as yyyyMMddHH, with a 60000 window; a null result
		// means the code did not match that key.
		return BarcodeUtil.decrypt(60000, Store.format("yyyyMMddHH", new Date()), code);
	}

	/** 商户按扫出的条码向该用户收款：服务器上一笔待支付订单 */
	private static Store.Order charge(String barcodeKey, long amt) {
		Store.Order o = new Store.Order();
		// ordId is ordDate followed by ordSeq, the same pair the push payload names.
		o.ordDate = Store.format("yyyyMMdd", new Date());
		o.ordSeq = Store.nextId();
		o.ordId = o.ordDate + o.ordSeq;
		o.ordRegTime = Store.format("yyyyMMddHHmmss", new Date());
		// The loop keeps the last user whose barcodeKey matches; if none matches, owner keeps its
		// initial value.
		for (Store.User u : Store.users.values()) {
			o.owner = barcodeKey.equals(u.barcodeKey) ? u.mobile : o.owner;
		}
		o.merId = "M0001";
		o.merNick = "康泰大药房";
		o.depName = "康泰大药房人民路店";
		// Amounts are in hundredths: 8800 shows as ￥88 on the pay and detail screens, and the card
		// is debited 8800 as stored.
		o.ordAmt = amt;
		JSONObject line = new JSONObject();
		line.put("itemName", "板蓝根颗粒");
		line.put("quantity", "1");
		line.put("price", String.valueOf(amt));
		o.ordDetail.add(line);
		Store.orders.add(o);
		return o;
	}

	/** 个推服务收到推送后发出的透传广播 */
	private static void push(String payload) {
		// The payload travels as bytes in the payload extra, alongside the task and message ids.
		Intent push = new Intent("com.igexin.sdk.action.3uVE9UCIGg5aJFGESv73G9");
		push.putExtra("action", 10001);
		push.putExtra("payload", payload.getBytes());
		push.putExtra("taskid", "task1");
		push.putExtra("messageid", "msg1");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Idling after the broadcast lets the app's receiver run before the caller checks toasts
		// or started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void push(String ordDate, String ordSeq, String ordStat) {
		// In these tests 01 accompanies a fresh charge that leads to the pay screen, and 00 leads
		// to the success toast.
		push("{\"gateId\":\"0001\",\"ordDate\":\"" + ordDate + "\",\"ordSeq\":\"" + ordSeq + "\",\"ordStat\":\"" + ordStat + "\"}");
	}

	@Test
	public void merchantChargesTheCodeAndTheUserPaysWithThePayPassword() throws Exception {
		final Activity barcode = barcodeScreen();
		String barcodeKey = scan(barcode);
		// The decoded key must equal the user's stored barcodeKey, which is how charge finds the
		// owner.
		assertEquals(Store.users.get("13800000001").barcodeKey, barcodeKey);
		Store.Order o = charge(barcodeKey, 8800);
		push(o.ordDate, o.ordSeq, "01");
		// The push for the pending order makes the code screen start the pay-password screen; its
		// intent is kept for the details step.
		Intent payIntent = PhysicalActivityTest.started(barcode, PayOrderPwdActivity.class);
		final Activity pay = PhysicalActivityTest.payScreen(payIntent);
		String shown = StubServer.text(pay.findViewById(R.id.payOrderPwd_animshow));
		assertTrue(shown, shown.contains("康泰大药房") && shown.contains("￥：88") && shown.contains("平安e康卡(0001)"));
		// Six digits on the on-screen keyboard submit the payment; the order becomes 00 and the
		// card goes from 100000 to 91200.
		StubServer.pressKeys(pay, "123456");
		StubServer.waitUntil(() -> pay.isFinishing());
		assertEquals("00", o.ordStat);
		assertEquals(100000 - 8800, Store.cards.get("8800010000000001").avaBal);

		String details = PhysicalActivityTest.paidDetails(barcode, payIntent, pay);
		assertTrue(details, details.contains("板******X1") && details.contains("￥88") && details.contains("(康泰大药房人民路店)"));
	}

	@Test
	public void changesToTheBankCardAndShowsAPaidChargeOrABadPush() throws Exception {
		final Activity barcode = barcodeScreen();
		// A payload that is not JSON gives the data-fetch failure toast, and the code screen stays
		// open for the rest of the test.
		push("不是JSON");
		assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());

		barcode.findViewById(R.id.barcode_changeAcc).performClick();
		ListView accounts = (ListView) ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.barcode_changeAcc_listview);
		assertEquals(2, accounts.getCount());
		// Choosing the second of the two accounts changes the shown account, and the code is
		// scanned again after the switch.
		accounts.performItemClick(null, 1, 1);
		assertEquals("招商银行储蓄卡(0001)", StubServer.text(barcode.findViewById(R.id.barcode_acc)).trim());
		Store.Order o = charge(scan(barcode), 8800);
		push(o.ordDate, o.ordSeq, "01");
		Activity pay = PhysicalActivityTest.payScreen(PhysicalActivityTest.started(barcode, PayOrderPwdActivity.class));
		String shown = StubServer.text(pay.findViewById(R.id.payOrderPwd_animshow));
		assertTrue(shown, shown.contains("招商银行储蓄卡(0001)") && !shown.contains("平安e康卡"));

		// A seeded order is looked up by id and pushed with 00. The code screen then shows the
		// success toast, finishes, and opens the transaction details.
		Store.Order paid = Store.order("100000000002", null, null);
		push(paid.ordDate, paid.ordSeq, "00");
		assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
		StubServer.waitUntil(() -> barcode.isFinishing());
		final Activity over = PhysicalActivityTest.next(barcode);
		assertTrue(over instanceof PayOrderOverDetailsActivity);
		StubServer.waitUntil(() -> StubServer.text(over.getWindow().getDecorView()).contains("仁爱口腔中山路诊所"));
	}
}
