/*
 * Overlay that shows one of three page states, error, loading or no data, chosen by the int passed
 * to setErrorType; any other value hides the whole layout. Taps on the inner pageerrLayout reach
 * the registered listener only in the two retry states, 1 and 3.
 */
package com.c1.yqb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c1.yqb.R;

public class EmptyLayout extends LinearLayout {

	private ImageView imgError;
	private TextView tvError;
	private ProgressBar animProgress;
	private View pageerrLayout;
	/**
	 * Read only when state 3 is entered, so a later setNoDataContent call does not change text
	 * already on screen; call it before setErrorType(3).
	 */
	private String noDataContent = "暂无数据";
	/**
	 * Last value passed to setErrorType; the click handler reads it to decide whether to forward a
	 * tap.
	 */
	private int errorType;
	private View.OnClickListener listener;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.network_error_layout, this);
		imgError = (ImageView) findViewById(R.id.img_error_layout);
		tvError = (TextView) findViewById(R.id.tv_error_layout);
		animProgress = (ProgressBar) findViewById(R.id.animProgress);
		pageerrLayout = findViewById(R.id.pageerrLayout);
		pageerrLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the loading state (2) or when hidden the tap is consumed and dropped, so a
				// retry cannot fire while a load is shown.
				if ((errorType == 1 || errorType == 3) && listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setNoDataContent(String noDataContent) {
		this.noDataContent = noDataContent;
	}

	public void setErrorType(int type) {
		errorType = type;
		setVisibility(View.VISIBLE);
		switch (type) {
			case 1:
				tvError.setText("网络异常，点击重新加载");
				imgError.setVisibility(View.VISIBLE);
				animProgress.setVisibility(View.GONE);
				break;
			case 2:
				tvError.setText("加载中…");
				imgError.setVisibility(View.GONE);
				animProgress.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvError.setText(noDataContent + "，点击重新加载");
				imgError.setVisibility(View.VISIBLE);
				animProgress.setVisibility(View.GONE);
				break;
			default:
				setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Any value outside 1 to 3 reaches the default branch, so 4 hides the layout and also stops
	 * taps from being forwarded.
	 */
	public void dismiss() {
		setErrorType(4);
	}
}
