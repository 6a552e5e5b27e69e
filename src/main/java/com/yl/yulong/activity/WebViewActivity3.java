/*
 * Web page screen like WebViewActivity2 with two more extras: a fixed title and a login
 * requirement. When login is required and nobody is logged in it starts the login screen but still
 * loads the page beneath. Its status flag is separate from WebViewActivity2's.
 */
package com.yl.yulong.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvitec.dframe.util.StringUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.web.WebActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页界面：titleText为空时显示网页标题，mustLogin时未登录先去登录
 */
@EActivity
public class WebViewActivity3 extends BaseWaitDialogActivity {

	/** 为false时已打开的本界面都关闭 */
	public static boolean status;

	@Extra
	String url;
	@Extra
	String titleText;
	@Extra
	boolean mustLogin;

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
		status = true;
		if (mustLogin && !AppContext.isLogin()) {
			// Login opens on top; this screen keeps loading and shows again when login closes.
			startActivity(LoginActivity_.intent(this).get());
		}
		// With no fixed title the title view goes to initWebView to show the page title; otherwise
		// null is passed so the fixed text is not overwritten.
		if (StringUtils.isBlank(titleText)) {
			WebActivity.initWebView(this, webview, title);
		} else {
			title.setText(titleText);
			WebActivity.initWebView(this, webview, null);
		}
		webview.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!status) {
			finish();
		}
	}

	@Click
	void backClicked() {
		finish();
	}
}
