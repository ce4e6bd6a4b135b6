package com.app.yqb.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {

	/**
	 * 分转元
	 */
	public static String changeF2Y(String amount) {
		return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString();
	}
}
