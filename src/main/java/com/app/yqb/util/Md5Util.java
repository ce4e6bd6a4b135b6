/*
 * Hashes the text's bytes in the default charset with MD5, then Base64-encodes the 16-byte digest
 * without line breaks, giving a 24-character string that ends in "==".
 */
package com.app.yqb.util;

import android.util.Base64;

import java.security.MessageDigest;

public class Md5Util {

	private static byte[] md5(String text) {
		byte[] digest = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(text.getBytes());
			digest = messageDigest.digest();
		} catch (Exception e) {
		}
		return digest;
	}

	public static String getBase64md5(String text) {
        return new String(Base64.encode(md5(text), Base64.NO_WRAP));
	}
}
