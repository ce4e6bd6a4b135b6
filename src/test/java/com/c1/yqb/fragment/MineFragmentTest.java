/*
 * Tests changing the avatar on the mine tab by camera or gallery, with crop and upload, and the
 * location line shown there. No camera, gallery or crop screen runs: choose reads the intent the
 * app started, the test writes the picture file itself, and receiveResult answers first the
 * capture or gallery request and then the CROP request that follows it. The location comes from
 * the system property yqb.location, which LocationClient.start() reads, and the @After method
 * clears it.
 */
package com.c1.yqb.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yqb.util.Constant;
import com.app.yqb.util.SharedPreferencesUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.c1.yqb.R;
import com.c1.yqb.StubServer;
import com.c1.yqb.activity.MainActivity;
import com.c1.yqb.bean.Login;
import com.c1.yqb.bean.MyAPP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import yqbstub.Store;

/**
 * 作业37：我的页头像（拍照或相册、裁剪、上传）与定位
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	/**
	 * The property is JVM-wide, so leaving it set would hand the same fix to later tests.
	 */
	@After
	public void noLocation() {
		System.clearProperty("yqb.location");
	}

	static MainActivity mineTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine).performClick();
		StubServer.waitUntil(() -> main.findViewById(R.id.mine_avatar_Img) != null);
		return main;
	}

	/** 点头像，在底部对话框中选一项，返回应用启动的意图 */
	static Intent choose(Activity main, int option) {
		main.findViewById(R.id.mine_avatar_Img).performClick();
		// Gives null, and so an exception on the next line, if the click opened no dialog; option
		// is a view id inside the dialog's window.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.getWindow().findViewById(option).performClick();
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** 裁剪页：裁出的图放在 "data" 里交回 */
	static void crop(Activity main, Uri picture) {
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		// Answers the crop request as a crop screen would, with a 320x320 bitmap under "data".
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void takesPhotoCropsUploadsAndShowsAvatarAndLocation() throws Exception {
		StubServer.start();
		// Three parts give city, province and district with no coordinates; the location line
		// below shows province and district joined by two spaces, without the city.
		System.setProperty("yqb.location", "杭州市,浙江省,西湖区");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
		StubServer.login("13800000001", "a123456");
		MainActivity main = mineTab();
		StubServer.waitUntil(() -> ((TextView) main.findViewById(R.id.mine_locationTv)).getText().length() > 0);
		assertEquals("浙江省  西湖区", ((TextView) main.findViewById(R.id.mine_locationTv)).getText().toString());

		//相机把照片写入应用给出的文件
		Intent capture = choose(main, R.id.safeset_face_paizhao);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// Plays the camera: a 640x480 JPEG is written to the EXTRA_OUTPUT path and RESULT_OK comes
		// back with no data, so the app must read the file it named.
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		crop(main, photo);

		Store.User user = Store.users.get("13800000001");
		StubServer.waitUntil(() -> !MyAPP.getInstance().getLoginUserInfo().getUserAvatar().isEmpty());
		// The bytes the server received must equal the cropped image saved under
		// Constant.filepath, and the avatar URL must also reach the saved login under
		// LOGININFOOBJECT.
		assertArrayEquals(Files.readAllBytes(new File(Constant.filepath, "yqb_part_avatar_Image.jpg").toPath()), user.avatarBytes);
		assertEquals(user.avatar, MyAPP.getInstance().getLoginUserInfo().getUserAvatar());
		Login saved = (Login) new SharedPreferencesUtils(main, "yqb").getObject("LOGININFOOBJECT");
		assertEquals(user.avatar, saved.getUserAvatar());
		ImageView avatar = (ImageView) main.findViewById(R.id.mine_avatar_Img);
		//Glide 等到头像有了尺寸（下一帧）才从服务器取图
		long end = System.currentTimeMillis() + 10000;
		// Each turn runs 20 ms of main-looper work, for layout and Glide's callbacks, then sleeps
		// 20 ms for background loading, giving up after 10 s so the assert below fails.
		while (!(avatar.getDrawable() instanceof GlideDrawable) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(avatar.getDrawable() instanceof GlideDrawable);
	}

	@Test
	public void avatarNeedsLoginAndExpiredTokenIsRefused() throws Exception {
		StubServer.start();
		MainActivity main = mineTab();
		main.findViewById(R.id.mine_avatar_Img).performClick();
		// Without a login the avatar click opens no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());

		StubServer.login("13800000001", "a123456");
		Intent gallery = choose(main, R.id.safeset_face_pohto);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = new File(main.getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		//令牌在服务器上失效（如在别处登录）
		Store.tokens.remove(MyAPP.getInstance().getLoginUserInfo().getTokenId());
		crop(main, Uri.fromFile(picture));
		StubServer.waitUntil(() -> "头像上传服务器失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StubServer.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
		// The refused upload leaves the user's avatar as the empty string.
		assertEquals("", Store.users.get("13800000001").avatar);
	}
}
