/*
 * Opens the page named by the intent's "url" extra in a full-screen WebView with a back button.
 * The static initWebView holds the shared WebView setup, so other screens can call it with their
 * own WebView and title view. That setup turns on JavaScript, adds the JsInteration bridge under
 * the name "control", installs ShopPagesClient and copies each page title into the given TextView.
 * ShopPagesClient keeps links to the hosts in SHOP_HOSTS inside the view and hands every other
 * link to an outside app.
 */
package com.yl.yulong.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.net.JsInteration;

import java.util.Arrays;
import java.util.List;

/**
 * 打开intent中"url"的网页
 */
public class WebActivity extends BaseWaitDialogActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.act_webview;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		WebView webview = (WebView) findViewById(R.id.webview);
		// The view's setup must be done before loadUrl below, so the first page already has
		// JavaScript, the bridge and the link handling.
		initWebView(this, webview, (TextView) findViewById(R.id.title));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	/** The shop's own sites, the only pages that are opened where the "control" bridge is. */
	static final List<String> SHOP_HOSTS = Arrays.asList("app.example", "www.babyapp.example", "www.mall.example",
			"www.mallsite.example", "www.server.example", "www.shop-server.example", "www.shop.example");

	/** Opens the shop's pages in the view itself and any other site in the browser. */
	public static class ShopPagesClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (SHOP_HOSTS.contains(Uri.parse(url).getHost())) {
				// Returning false lets the WebView load the link itself.
				return false;
			}
			// Returning true after this tells the WebView not to load the link, since the
			// ACTION_VIEW intent has passed it to whatever app handles it.
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
	}

	/**
	 * web设置：启用js并加入js交互"control"，商城的网页在本界面内打开（其他网站交给浏览器），标题随网页显示
	 */
	public static void initWebView(Activity activity, WebView webview, final TextView title) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With the wide viewport on, the page lays out at its declared width, and overview mode
		// zooms it out to fit the screen.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// The bridge is exposed to JavaScript as window.control, wired to this activity.
		webview.addJavascriptInterface(new JsInteration(activity), "control");
		webview.setWebViewClient(new ShopPagesClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String text) {
				// title may be null, for callers that have no title view to update.
				if (title != null) {
					title.setText(text);
				}
			}
		});
	}
}
