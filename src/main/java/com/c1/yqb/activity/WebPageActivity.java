/*
 * Shows the page given by the "url" intent extra in a WebView with JavaScript on. The plain
 * WebViewClient makes link taps load inside this view rather than in another app.
 */
package com.c1.yqb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c1.yqb.R;

/**
 * 网页
 */
public class WebPageActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_lookweb);
		setTitleTv("");
	}

	@Override
	protected void findViewById() {
		webView = (WebView) findViewById(R.id.lookweb_webview);
	}

	@Override
	protected void setListener() {
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void processLogic() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
