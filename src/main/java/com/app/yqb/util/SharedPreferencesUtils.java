package com.app.yqb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtils {

	private SharedPreferences sp;

	public SharedPreferencesUtils(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setParam(String key, Object object) {
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		}
		editor.commit();
	}

	public void setObject(String key, Object object) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.close();
			String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			sp.edit().putString(key, base64).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getObject(String key) {
		String base64 = sp.getString(key, null);
		if (base64 == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/*
	 * 获取选中的城市ID
	 */
	public static String getCityId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("yqb_Location_info", Context.MODE_PRIVATE);
		return sp.getString("select_cityId", "");
	}
}
