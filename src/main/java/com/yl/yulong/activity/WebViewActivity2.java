/*
 * Web page screen that loads the url extra into its WebView, lets initWebView update the title
 * view, and closes itself on resume once the shared status flag has been set to false.
 */
package com.yl.yulong.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.web.WebActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页界面，网页调用toindex()后回到首页时关闭
 */
@EActivity
public class WebViewActivity2 extends BaseWaitDialogActivity {

	/** 为false时已打开的本界面都关闭 */
	public static boolean status;

	@Extra
	String url;

	@ViewById
	TextView title;
	@ViewById
	WebView webview;

	@Override
	protected int getLayoutId() {
		return R.layout.act_webview;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Every new instance sets the static flag back to true.
		status = true;
		WebActivity.initWebView(this, webview, title);
		webview.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All open instances read the same flag, so each one finishes as it returns to the
		// foreground.
		if (!status) {
			finish();
		}
	}

	@Click
	void backClicked() {
		finish();
	}
}
