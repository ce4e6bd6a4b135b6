package com.app.yqb.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c1.yqb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 6位数字密码键盘：键盘为keyboard_view，输入显示在layout_input中的6个TextView(圆点)
 */
public class KeyboardUtil {

	private static final int PWD_LENGTH = 6;

	private KeyboardView keyboardView;
	private List<TextView> textViews = new ArrayList<TextView>();
	private StringBuilder input = new StringBuilder();
	private InputFinishListener inputFinishListener;

	public interface InputFinishListener {
		void inputHasOver(String onceInput);
	}

	public KeyboardUtil(Activity activity, Context context, LinearLayout layoutInput,
			InputFinishListener listener) {
		this.inputFinishListener = listener;
		collectTextViews(layoutInput);
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(new Keyboard(context, R.xml.symbols_num));
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(actionListener);
	}

	private void collectTextViews(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				if (textViews.size() < PWD_LENGTH) {
					textViews.add((TextView) child);
				}
			} else if (child instanceof ViewGroup) {
				collectTextViews((ViewGroup) child);
			}
		}
	}

	private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (input.length() > 0) {
					input.deleteCharAt(input.length() - 1);
					showInput();
				}
			} else if (primaryCode >= '0' && primaryCode <= '9') {
				if (input.length() < PWD_LENGTH) {
					input.append((char) primaryCode);
					showInput();
					if (input.length() == PWD_LENGTH && inputFinishListener != null) {
						inputFinishListener.inputHasOver(input.toString());
					}
				}
			}
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	private void showInput() {
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setText(i < input.length() ? "\u25cf" : "");
		}
	}

	/**
	 * 已输入的数字
	 */
	public String getInputText() {
		return input.toString();
	}

	public void clearTextView() {
		input.setLength(0);
		showInput();
	}
}
