package com.app.yqb.util;

import java.math.BigDecimal;

public class AmountUtils {

	/**
	 * 分转元
	 */
	public static String changeF2Y(String amount) {
		return new BigDecimal(amount).divide(new BigDecimal(100)).toString();
	}
}
