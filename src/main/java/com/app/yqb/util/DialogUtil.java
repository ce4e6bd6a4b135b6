/*
 * Shows the app's modal dialogs: a single-sign-on notice with close, exit and go-to-login buttons,
 * a progress dialog, and plain alerts with one button. The sign-on dialog and the progress dialog
 * live in static fields, so each new show overwrites the reference. closeProgressDialog therefore
 * dismisses only the progress dialog shown most recently.
 */
package com.app.yqb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.c1.yqb.R;
import com.app.yqb.activity.mine.LoginActivity;

public class DialogUtil {

	private static Dialog dialog;
	private static View view;
	private static ProgressDialog progressDialog;

	/**单点登陆  异地登陆
	 * @param context
	 */
	public static void showSingleSignOnDialog(final Context context){
		// The stored login object is removed before anything is shown, so the user is logged out
		// whichever button is pressed, or if the dialog is just closed.
		SharedPreferencesUtils preferences = new SharedPreferencesUtils(context, "yqb");
		preferences.remove("LOGININFOOBJECT");
		dialog = new Dialog(context, R.style.MyDialog);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_single_sign_on, null);
		dialog.setContentView(view);
		dialog.show();

		// 关闭dialog
		ImageView close = (ImageView) view.findViewById(R.id.singleSginOn_close);
		close.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View arg0) {
				// The listeners read the static field at click time, so they dismiss whichever
				// sign-on dialog was shown last.
				dialog.dismiss();
			}
		});

		// 退出按钮
		Button confirmbtn = (Button) view.findViewById(R.id.single_sign_on_exit);
		confirmbtn.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				ExitApplication.getInstance().exit();
			}
		});

		// 跳登陆按钮
		Button cancel = (Button) view.findViewById(R.id.single_sign_on_login);
		cancel.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

	}
	public static void showProgressDialog(Activity activity){
        Logger.v(""+activity);
        // Showing a window for a finishing activity can fail, so the method returns without
        // creating a dialog.
        if (activity.isFinishing()){
        	return;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("\u6b63\u5728\u66f4\u65b0\u6570\u636e");
		progressDialog.setMessage("\u8bf7\u7a0d\u540e");
		// Touching outside does not close it; the back key or closeProgressDialog does.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	public static void closeProgressDialog(){
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}


	public static void showInfoDialog(Context context, String msg)
	{
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException.
        if (((Activity) context).isFinishing()){
            return;
        }
		showInfoDialog(context, msg, "\u63d0\u793a", "\u786e\u5b9a", null);
	}
	public static void showParserFailDialog(Context context){
        if (((Activity) context).isFinishing()){
            return;
        }
		showInfoDialog(context, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", "\u63d0\u793a", "\u786e\u5b9a", null);
	}
	/**
	 * This overload skips the finishing check, so direct callers must make sure the activity is
	 * still alive.
	 */
	public static void showInfoDialog(Context context, String msg, String title,String buttonText,DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		if (null == clickListener) {
			// A no-op listener takes the place of null; the positive button still closes the
			// dialog when clicked.
			clickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};
		}
		builder.setPositiveButton(buttonText, clickListener);
		builder.show();
	}

}
