/*
 * Masks parts of strings with asterisks and formats card numbers into groups of four characters.
 */
package com.app.yqb.util;

public class StringUtil {

	/**
	 * 
	 * @param str
	 *            字符串
	 * @param begin
	 *            从左边开始的索引
	 * @param len
	 *            替换的长度
	 */
	public static String getMaskStr(String str, int begin, int len) {
		// A begin past the end of the string leaves it unchanged.
		if (!isEmpty(str) && str.length() >= begin) {
			String ret = str.substring(0, begin);
			int strLen = str.length();
			// Clamps the masked run to the end of the string: "12345678" with begin 6 and len 9
			// gives len 2 and returns "123456**".
			if (strLen < begin + len) {
				len = strLen - begin;
			}
			for (int i = 0; i < len; i++) {
				ret += "*";
			}
			if (strLen > begin + len) {
				ret += str.substring(begin + len);
			}
			str = ret;
		}
		return str;
	}

	/**
	 * 只保留前begin位，后接6个*
	 * 
	 * @param str
	 * @param begin
	 */
	public static String getMaskStr(String str, int begin) {
		if (!isEmpty(str) && str.length() >= begin) {
			str = str.substring(0, begin);

			for (int i = 0; i < 6; i++) {
				str += "*";
			}
		}
		return str;
	}

	/**
	 * 作用： 判断字符串是否为空
	 * 
	 * @param str
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 作用:将卡号第6位起的9位替换为*，再将String类型[1111222233334444]变成[1111 2222 3333 4444] 以每4个变为一组。
	 * 
	 * @param cardNo 加密前卡号
	 */
	public static String formatCardNo(String cardNo) {
		if(isEmpty(cardNo)||cardNo.length()<3){	
			return cardNo;
		}
		cardNo = StringUtil.getMaskStr(cardNo, 6, 9);
		// The lookahead adds a space after every four non-space characters that have more after
		// them: "1111222233334444" masks to "111122*********4" and then becomes "1111 22** ****
		// ***4".
		return cardNo.replaceAll("([\\S]{4})(?=\\S)", "$1 ");
	}

}
