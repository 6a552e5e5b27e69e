/*
 * Web page screen that loads the URL passed under the "key_url" extra with JavaScript, zoom and
 * wide viewport enabled. A JsInteration object is exposed to page scripts as "control", and after
 * every page load the client runs loginstatus() in the page and shows its value in a JavaScript
 * alert.
 */
package com.yl.yulong.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.yulong.BaseActivity;
import com.yl.yulong.R;
import com.yl.yulong.net.JsInteration;
import com.yl.yulong.web.WebActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class WebViewActivity extends BaseActivity implements IWebView {

	@Extra("key_url")
	String url;

	@ViewById
	TextView title;
	@ViewById
	ImageView back;
	@ViewById
	TextView function;
	@ViewById
	WebView webview;

	WebSettings webSettings;

	@Override
	protected void initActionBar() {

	}

	/**
	 * web设置
	 */
	protected void initSetting() {
		webSettings = webview.getSettings();
		// Added before the first loadUrl in init so the first page can already reach the bridge.
		webview.addJavascriptInterface(new JsInteration(this), "control");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 把图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		// setUseWideViewport方法设置webview推荐使用的窗口，使html界面自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webview.setWebChromeClient(new WebChromeClient());
		// Extends the shared page client only to run initWeb after each page finishes, so the
		// script also runs on every page navigated to.
		webview.setWebViewClient(new WebActivity.ShopPagesClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				initWeb(view);
			}

		});
	}

	private void initWeb(WebView webView) {
		// A javascript: URL runs in the current page instead of navigating; loginstatus must be
		// defined by the page, and the alert is handled by the WebChromeClient set above.
		String call = "javascript:alert(loginstatus())";
		webView.loadUrl(call);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_webview;
	}

	@Override
	public String getActionTitle() {
		return "登录";
	}

	@Click
	void backClicked() {
		finish();
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText("萌娃之家");
		// Settings and the bridge are set up before the first load so they apply to it.
		initSetting();
		webview.loadUrl(url);

	}

}
