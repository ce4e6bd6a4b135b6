package com.c1.yqb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import yqbstub.Server;

/**
 * 测试用：在本机启动替代服务器，并等待异步请求的返回
 */
public final class StubServer {

	static {
		if (System.getProperty("yqb.host") == null) {
			try {
				HttpServer server = Server.start(0);
				System.setProperty("yqb.host", "127.0.0.1:" + server.getAddress().getPort());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private StubServer() {
	}

	/** 确保服务器已启动 */
	public static void start() {
	}

	/** 界面上可见的全部文字 */
	public static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(text(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** 处理主线程消息，直到条件成立（最多 10 秒） */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
