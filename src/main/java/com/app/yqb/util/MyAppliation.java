package com.app.yqb.util;

import android.app.Application;

import com.c1.yqb.bean.Login;
import com.c1.yqb.bean.MyAPP;

public class MyAppliation extends Application {

	public static String longitude = "";
	public static String latitude = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// 恢复保存的登录信息
		SharedPreferencesUtils preferences = new SharedPreferencesUtils(this, "yqb");
		Object object = preferences.getObject("LOGININFOOBJECT");
		if (object instanceof Login) {
			Login login = (Login) object;
			MyAPP.getInstance().setLoginUserInfo(login);
			Constant.LOCK_KEY = "LOCK_KEY" + login.getMobile();
		}
	}
}
