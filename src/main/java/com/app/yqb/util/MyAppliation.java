package com.app.yqb.util;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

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
		// 定位：经纬度用于门店距离
		LocationClient locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
			}
		});
		locationClient.start();
	}
}
