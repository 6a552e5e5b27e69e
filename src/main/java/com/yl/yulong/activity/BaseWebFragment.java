/*
 * Fragment whose whole view is a WebView set up by WebActivity.initWebView and loaded with getUrl.
 */
package com.yl.yulong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yl.yulong.web.WebActivity;

/**
 * 显示getUrl()网页的Fragment
 */
public abstract class BaseWebFragment extends Fragment {

	/** 当前显示的网页，主界面用它处理返回键 */
	public static WebView webview;

	public abstract String getUrl();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each call replaces the static field, so it holds the WebView of the most recently
		// created fragment.
		webview = new WebView(getActivity());
		// Null title view, so the page title updates no text view.
		WebActivity.initWebView(getActivity(), webview, null);
		webview.loadUrl(getUrl());
		return webview;
	}
}
