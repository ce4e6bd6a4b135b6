/*
 * Converts a decimal-digit barcode into an 18-character time-based code and back. encypt gets a
 * TOTP string for the key and time, subtracts barcode digits from TOTP digits modulo 10, and
 * returns the prefix, the TOTP and the ten results. decrypt checks the prefix, the length and the
 * embedded TOTP, then subtracts again to recover the digits. The public overloads use prefix "79",
 * step 100 and the current time.
 */
package com.app.yqb.util;

import android.text.TextUtils;

public class BarcodeUtil {

	private static String encypt(String preffix, int stepLen, String key, long millis, String barcode) {
		// The code below indexes TOTP characters 0 to 5 and barcode characters 0 to 9, so a
		// shorter string throws ArrayIndexOutOfBoundsException.
		String totp = TOTP.genTOTP(key, millis, stepLen);
		char[] s1 = totp.toCharArray();
		char[] s2 = barcode.toCharArray();

		String check = null;
		String a = null;
		String b = null;
		String c = null;
		String d = null;
		String e = null;
		String f = null;
		String g = null;
		String h = null;
		String i = null;
		String j = null;

		// Digit subtraction modulo 10: char minus char is an int, and adding 10 when the result
		// would go negative keeps it in 0 to 9. For example, TOTP '1' and barcode '7' give 1+10-7
		// = 4.
		if(s1[0]>=s2[9]){
			j = s1[0]-s2[9]+"";
		}else{
			j = s1[0]+10 - s2[9]+"";
		}

		if(s1[1]>=s2[8]){
			i = s1[1]-s2[8]+"";
		}else{
			i = s1[1]+10 - s2[8]+"";
		}

		if(s1[2]>=s2[7]){
			h = s1[2]-s2[7]+"";
		}else{
			h = s1[2]+10 - s2[7]+"";
		}

		if(s1[3]>=s2[6]){
			g = s1[3]-s2[6]+"";
		}else{
			g = s1[3]+10 - s2[6]+"";
		}

		if(s1[4]>=s2[5]){
			f = s1[4]-s2[5]+"";
		}else{
			f = s1[4]+10 - s2[5]+"";
		}

		if(s1[5]>=s2[4]){
			e = s1[5]-s2[4]+"";
		}else{
			e = s1[5]+10 - s2[4]+"";
		}

		// TOTP characters 1 to 4 are used a second time, for barcode digits 3 down to 0, and
		// decrypt must pair them the same way.
		if(s1[1]>=s2[3]){
			d = s1[1]-s2[3]+"";
		}else{
			d = s1[1]+10 - s2[3]+"";
		}

		if(s1[2]>=s2[2]){
			c = s1[2]-s2[2]+"";
		}else{
			c = s1[2]+10 - s2[2]+"";
		}

		if(s1[3]>=s2[1]){
			b = s1[3]-s2[1]+"";
		}else{
			b = s1[3]+10 - s2[1]+"";
		}

		if(s1[4]>=s2[0]){
			a = s1[4]-s2[0]+"";
		}else{
			a = s1[4]+10 - s2[0]+"";
		}

		// The check string holds the results for barcode digits 9 down to 0, in that order.
		check = j + i + h + g + f + e + d + c + b + a;

		// With a six-character TOTP this is 2 + 6 + 10 = 18 characters, the only length decrypt
		// accepts.
		return preffix + totp + check;
	}

	/**
	 * 条形码加密算法
	 * @param key 条形码种子
	 * @param barcode 条形码原文
	 * @return 密文
	 */
	public static String encypt(String key, String barcode) {

		return encypt("79", 100, key, System.currentTimeMillis(), barcode);
	}

	private static String decrypt(String preffix, int stepLen, int checkLen, String key, long millis, String barcode) {
		if (TextUtils.isEmpty(barcode)) {
			return null;
		}

		if (!barcode.startsWith(preffix)) {
			return null;
		}

		if (barcode.length() != 18) {
			return null;
		}

		String totp = barcode.substring(2, 8);
		if (!TOTP.checkTOTP(key, millis, stepLen, totp, checkLen)) {
			return null;
		}

		String s1 = barcode.substring(8, 18);
		char[] c1 = totp.toCharArray();
		char[] c2 = s1.toCharArray();

		String f = null;
		String e = null;
		String d = null;
		String c = null;
		String b = null;
		String a1 = null;
		String s = null;
		String j = null;
		String i = null;
		String h = null;

		// Subtracting each check digit from the TOTP digit it was made with undoes encypt: TOTP
		// '1' and check '4' give 1+10-4 = 7, the original digit. h through f yield barcode digits
		// 0 to 9.
		if(c1[4]>=c2[9]){
			h = c1[4]-c2[9]+"";
		}else{
			h = c1[4]+10 - c2[9]+"";
		}

		if(c1[3]>=c2[8]){
			i = c1[3]-c2[8]+"";
		}else{
			i = c1[3]+10 - c2[8]+"";
		}

		if(c1[2]>=c2[7]){
			j = c1[2]-c2[7]+"";
		}else{
			j = c1[2]+10 - c2[7]+"";
		}

		if(c1[1]>=c2[6]){
			s = c1[1]-c2[6]+"";
		}else{
			s = c1[1]+10 - c2[6]+"";
		}

		if(c1[5]>=c2[5]){
			a1 = c1[5]-c2[5]+"";
		}else{
			a1 = c1[5]+10 - c2[5]+"";
		}

		if(c1[4]>=c2[4]){
			b = c1[4]-c2[4]+"";
		}else{
			b = c1[4]+10 - c2[4]+"";
		}

		if(c1[3]>=c2[3]){
			c = c1[3]-c2[3]+"";
		}else{
			c = c1[3]+10 - c2[3]+"";
		}

		if(c1[2]>=c2[2]){
			d = c1[2]-c2[2]+"";
		}else{
			d = c1[2]+10 - c2[2]+"";
		}

		if(c1[1]>=c2[1]){
			e = c1[1]-c2[1]+"";
		}else{
			e = c1[1]+10 - c2[1]+"";
		}

		if(c1[0]>=c2[0]){
			f = c1[0]-c2[0]+"";
		}else{
			f = c1[0]+10 - c2[0]+"";
		}

		return h + i + j + s + a1 + b + c + d + e + f;
	}

	/**
	 * 条形码解密算法
	 * @param checkLen 校验误差值
	 * @param key 条形码加密种子
	 * @param barcode 待解密条形码
	 * @return 解密后的条形码，解密失败返回null
	 */
	public static String decrypt(int checkLen, String key, String barcode) {
		return decrypt("79", 100, checkLen, key, System.currentTimeMillis(), barcode);
	}

}
