package com.app.yqb.util;

import android.util.Base64;

import java.security.MessageDigest;

public class Md5Util {

	private static byte[] md5(String paramString) {
		byte[] arrayOfByte = null;
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			localMessageDigest.update(paramString.getBytes());
			arrayOfByte = localMessageDigest.digest();
		} catch (Exception e) {
		}
		return arrayOfByte;
	}

	public static String getBase64md5(String paramString) {
        String strBase64 = new String(Base64.encode(md5(paramString), Base64.NO_WRAP));
		return strBase64;
	}
}
