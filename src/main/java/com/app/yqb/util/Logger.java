package com.app.yqb.util;

import android.util.Log;

/**
 * 项目日志 Log 代替系统信息,使log可控
 */
public final class Logger {

	/**
	 * A message is written only when its priority is at least LEVEL. The static block always
	 * leaves LEVEL at 8, above ASSERT (7), so nothing is written; 2 would enable every level.
	 */
	private static int LEVEL = 8;
	static {
		if ("3".equals("1")) {
			LEVEL = 0;
		} else if ("3".equals("2")) {
			LEVEL = 0;
		} else if ("3".equals("3")) {
			LEVEL = 8;
		}
	}

    /**
     * Used by the overloads without a tag parameter; the others log under the caller's tag. The
     * priority values below equal android.util.Log's VERBOSE (2) through ASSERT (7).
     */
    private static final String tag = "qq";

	/** priority 作为 VERBOSE */
	private static final int LEVEL_VERBOSE = 2;

	/** priority 作为 DEBUG */
	private static final int LEVEL_DEBUG = 3;

	/** priority 作为 INFO */
	private static final int LEVEL_INFO = 4;

	/** priority 作为 WARN */
	private static final int LEVEL_WARN = 5;

	/** priority 作为 ERROR */
	private static final int LEVEL_ERROR = 6;

	/** priority 作为 ASSERT */
	private static final int LEVEL_ASSERT = 7;

	/**
	 * Send a {@link #LEVEL_VERBOSE} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String msg) {
		if (LEVEL <= LEVEL_VERBOSE) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Send a {@link #LEVEL_VERBOSE} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (LEVEL <= LEVEL_VERBOSE) {
			Log.v(tag, msg, tr);
		}
	}

	/**
	 * Send a {@link #LEVEL_DEBUG} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String msg) {
		if (LEVEL <= LEVEL_DEBUG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Send a {@link #LEVEL_DEBUG} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (LEVEL <= LEVEL_DEBUG) {
			Log.d(tag, msg, tr);
		}
	}

	/**
	 * Send an {@link #LEVEL_INFO} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String msg) {
		if (LEVEL <= LEVEL_INFO) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Send a {@link #LEVEL_INFO} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (LEVEL <= LEVEL_INFO) {
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * 
	 * @see Logger#w(String)
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void warn(String msg) {
		w(msg);
	}

	/**
	 * Send a {@link #LEVEL_WARN} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String msg) {
		if (LEVEL <= LEVEL_WARN) {
			Log.w(tag, msg);
		}
	}

	/**
	 * Send a {@link #LEVEL_WARN} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (LEVEL <= LEVEL_WARN) {
			Log.w(tag, msg, tr);
		}
	}

	/**
	 * Send an {@link #LEVEL_WARN} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param tr
	 *            An exception to log
	 */
	public static void w(String tag, Throwable tr) {
		if (LEVEL <= LEVEL_WARN) {
			// tr must be non-null whenever WARN is enabled.
			Log.w(tag, tr.getMessage(), tr);
		}
	}

	/**
	 * Send an {@link #LEVEL_ERROR} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String msg) {
		if (LEVEL <= LEVEL_ERROR) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Send a {@link #LEVEL_ERROR} log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (LEVEL <= LEVEL_ERROR) {
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * Send an {@link #LEVEL_ERROR} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String tag, Throwable tr) {
		if (LEVEL <= LEVEL_ERROR) {
			// tr must be non-null whenever ERROR is enabled.
			Log.e(tag, tr.getMessage(), tr);
		}
	}

	/**
	 * Send an {@link #LEVEL_ASSERT} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void wtf(String msg) {
		if (LEVEL <= LEVEL_ASSERT) {
			Log.wtf(tag, msg);
		}
	}

	/**
	 * Send an {@link #LEVEL_ASSERT} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param tr
	 *            An exception to log
	 */
	public static void wtf(String tag, Throwable tr) {
		if (LEVEL <= LEVEL_ASSERT) {
			Log.wtf(tag, tr);
		}
	}

	/**
	 * Send a {@link #LEVEL_ASSERT} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param tr
	 *            An exception to log
	 */
	public static void wtf(String tag, String msg, Throwable tr) {
		if (LEVEL <= LEVEL_ASSERT) {
			Log.wtf(tag, msg, tr);
		}
	}
	
	
	// 分段打印长日志，每段最多2500个字符
	public static void s(String msg){
		// Gated on ASSERT but printed through d, so output also needs LEVEL <= 3. A null msg
		// throws. For 6000 chars the chunks are 2500, 2500, 1000; an exact multiple such as 5000
		// ends with one empty chunk.
		if (LEVEL <= LEVEL_ASSERT) {
			int maxLogSize = 2500;
		    for(int i = 0; i <= msg.length() / maxLogSize; i++) {
		        int start = i * maxLogSize;
		        int end = (i+1) * maxLogSize;
		        end = end > msg.length() ? msg.length() : end;
		        d(msg.substring(start, end));
		    }
		}
	}

}
