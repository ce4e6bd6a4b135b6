package com.app.yqb.util;

import java.util.List;

public class ValidateUtil {

	/**
	 * 银行卡号校验(Luhn)
	 */
	public static boolean isBankCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		boolean twice = false;
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int d = cardNo.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
