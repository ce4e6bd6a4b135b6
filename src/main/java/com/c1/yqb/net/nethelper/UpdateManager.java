/*
 * Checks the server for a newer app version, asks the user, then downloads the apk and opens the
 * installer. checkUpdate sends the current version name through UpdateAppNet. A reply with
 * resultCode "0000" and isUpdate "1" opens the notice dialog, whose OK button opens the progress
 * dialog and starts the download thread. The worker thread posts every UI change through mHandler,
 * which is bound to the main looper. showDownloadDialog sets mDownloadDialog and mProgress before
 * it starts the thread, and downloadApk relies on that order.
 */
package com.c1.yqb.net.nethelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.app.yqb.util.AppUtils;
import com.app.yqb.util.Constant;
import com.c1.yqb.R;
import com.c1.yqb.net.UpdateAppNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：检查新版本，下载并安装apk
 */
public class UpdateManager {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AlertDialog mDownloadDialog;
	private ProgressBar mProgress;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate(final boolean showToastWhenLatest) {
		new UpdateAppNet(mContext).updateApp(AppUtils.getVersionName(mContext), new HttpDataCallback() {
			@Override
			public void successData(String result) {
				JSONObject json = JSON.parseObject(result);
				// Both fields must match. Any other reply only shows the latest-version toast, and
				// only when showToastWhenLatest is true.
				if ("0000".equals(json.getString("resultCode")) && "1".equals(json.getString("isUpdate"))) {
					showNoticeDialog(json.getString("softVersion"), json.getString("updateDesc"), json.getString("downloadUrl"));
				} else if (showToastWhenLatest) {
					Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void errorData(VolleyError volleyError) {
			}
		});
	}

	private void showNoticeDialog(String softVersion, String updateDesc, final String downloadUrl) {
		View view = View.inflate(mContext, R.layout.increment_popup_dialog, null);
		((TextView) view.findViewById(R.id.update_msg)).setText("发现新版本 " + softVersion);
		((TextView) view.findViewById(R.id.update_msg1)).setText(updateDesc == null ? "" : updateDesc);
		((TextView) view.findViewById(R.id.update_msg2)).setText("是否立即更新？");
		final AlertDialog noticeDialog = new AlertDialog.Builder(mContext).setView(view).create();
		view.findViewById(R.id.update_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
				showDownloadDialog(downloadUrl);
			}
		});
		view.findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
			}
		});
		noticeDialog.show();
	}

	private void showDownloadDialog(String downloadUrl) {
		View view = View.inflate(mContext, R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		// Not cancelable, so Back cannot close the dialog during the download; only the download's
		// success or failure path dismisses it.
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle("正在更新").setView(view)
				.setCancelable(false).create();
		mDownloadDialog.show();
		downloadApk(downloadUrl);
	}

	private void downloadApk(final String downloadUrl) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					// getContentLength returns -1 when the server sends no length, and the
					// progress formula below then reports 0.
					int length = conn.getContentLength();
					File dir = new File(Constant.mSaveAPKPath);
					dir.mkdirs();
					// Every download writes to the same file name, replacing any earlier apk
					// there.
					final File apkFile = new File(dir, "yqb.apk");
					//出错时也关闭流和连接
					try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(apkFile)) {
						byte[] buf = new byte[4096];
						int count = 0;
						int n;
						while ((n = is.read(buf)) != -1) {
							fos.write(buf, 0, n);
							count += n;
							// 100L makes the product a long, so it cannot overflow int on files
							// above about 21 MB. Example: length 2,000,000 and count 500,000 give
							// 25.
							final int progress = length > 0 ? (int) (count * 100L / length) : 0;
							// Posting keeps ProgressBar updates on the main thread; each read
							// posts one update.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mProgress.setProgress(progress);
								}
							});
						}
					} finally {
						// try-with-resources closes both streams first, then this finally
						// disconnects, on success and on failure alike.
						conn.disconnect();
					}
					// Reached only when the copy loop finished without an exception.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDownloadDialog.dismiss();
							installApk(apkFile);
						}
					});
				} catch (Exception e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mDownloadDialog.dismiss();
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed when mContext is not an Activity, since starting an activity from another kind of
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
