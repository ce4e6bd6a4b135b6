package com.app.yqb.util;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtil {

	public static void showParserFailDialog(Context context) {
		DialogUtil.showParserFailDialog(context);
	}

	public static boolean isValidMobiNumber(String mobile) {
		return !TextUtils.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
	}

	public static int getWinWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWinHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
