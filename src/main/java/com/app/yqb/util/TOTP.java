/*
 * Generates and checks six-digit, time-based codes. The time since a fixed start of 10000 is
 * divided into steps, and the step number is written as 16 uppercase hex characters. HMAC-SHA1,
 * keyed with timeKey's bytes, is computed over that text, and the code is the first six decimal
 * digits of the hash read as a positive integer. checkTOTP regenerates codes for the current step
 * and earlier ones to accept a window.
 */
package com.app.yqb.util;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TOTP {

	private static String CRYPTO = "HmacSHA1"; // kind of encryption to be used

	private static byte[] hmac_sha(byte[] keyBytes, byte[] text) {
		try {
			/* Create hash using key, text and crypto protocol */
			Mac hmac;
			hmac = Mac.getInstance(CRYPTO);
			SecretKeySpec macKey = new SecretKeySpec(keyBytes, CRYPTO);
			hmac.init(macKey);
			return hmac.doFinal(text);
		} catch (GeneralSecurityException gse) {
			throw new UndeclaredThrowableException(gse);
		}
	}

	public static String genTOTP(String timeKey, long timeMillis,
	        final int stepLength) {
		long T0 = 10000; // 起始时间
		// timeMillis and stepLength must share a unit; 70000 with a step of 30000 gives T 2, which
		// is padded to "0000000000000002".
		long T = (timeMillis - T0) / stepLength;
		String steps = Long.toHexString(T).toUpperCase(); // 时间步长的十六进制
		while (steps.length() < 16) { // 时间步长16进制不足16位，补零
			steps = "0" + steps;
		}
		byte[] hash = hmac_sha(timeKey.getBytes(), steps.getBytes());

		// Signum 1 reads the 20-byte hash as non-negative, so the six digits are taken from the
		// front of a decimal number of up to 49 digits.
		BigInteger decimal = new BigInteger(1, hash);
		return decimal.toString(10).substring(0, 6); // 十进制数
	}

	/**
	 * 检资totp是否在校验时间内
	 * 
	 * @param timeKey
	 * @param timeMillis
	 * @param stepLength
	 * @param checkTotp
	 * @param checkLength
	 *            允许偏移的时间片
	 */
	public static boolean checkTOTP(String timeKey, long timeMillis,
	        final int stepLength, String checkTotp, final int checkLength) {
		// A checkLength of 90000 with a step of 30000 tries three steps, the current one and two
		// back; a checkLength below stepLength gives zero tries and always false.
		int gtStep = checkLength / stepLength;
		int j;
		for (j = 0; j < gtStep; j++) {
			String gtTotp = genTOTP(timeKey, timeMillis, stepLength);
			if (gtTotp.equals(checkTotp)) {
				return true;
			}
			timeMillis -= stepLength;
		}
		return false;
	}

}
