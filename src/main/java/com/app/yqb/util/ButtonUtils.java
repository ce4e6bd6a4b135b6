/*
 * isFastClick reports true within intervalTime milliseconds of the last accepted call; one static
 * timestamp serves every caller.
 */
package com.app.yqb.util;

public class ButtonUtils {
	private static long lastClickTime;

	public static synchronized boolean isFastClick(int intervalTime) {
		boolean isFastClick = false;
		long time = System.currentTimeMillis();
		if (time - lastClickTime < intervalTime) {
			isFastClick = true;
		} else {
			lastClickTime = time;
		}
		return isFastClick;
	}
}
