package com.app.yqb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils2 {

	/*
	 * 获取选中的城市ID
	 */
	public static String getCityId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("yqb_Location_info", Context.MODE_PRIVATE);
		return sp.getString("select_cityId", "");
	}

}
