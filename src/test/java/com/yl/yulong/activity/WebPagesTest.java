/*
 * Runs the three web-page activities under Robolectric and checks what each loads, shows in its
 * title and does with links, login and the JavaScript bridge registered as "control". The bridge's
 * toindex call finishes the page it is on at once, and a page in the background once it resumes. A
 * page marked mustLogin sends a guest to the login screen yet still loads. Links to other hosts
 * leave the page for an outside viewer.
 */
package com.yl.yulong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yl.yulong.AppTestBase;
import com.yl.yulong.R;
import com.yl.yulong.net.JsInteration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web pages WebViewActivity, WebViewActivity2 and WebViewActivity3 with the bridge "control". */
public class WebPagesTest extends AppTestBase {

	static WebView web(Activity activity) {
		return activity.findViewById(R.id.webview);
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void toindexClosesEveryOpenWebPage() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<WebViewActivity3_> three = Robolectric.buildActivity(WebViewActivity3_.class,
				WebViewActivity3_.intent(app).url("http://www.shop.example/apphelp/help").titleText("帮助").get()).setup();
		assertEquals("http://www.shop.example/apphelp/help", shadowOf(web(three.get())).getLastLoadedUrl());
		assertEquals("帮助", title(three.get()));
		// Without mustLogin no login screen is started.
		assertEquals(null, shadowOf(three.get()).getNextStartedActivity());
		// Pausing and stopping puts this page in the background before the second page opens.
		three.pause().stop();

		WebViewActivity2 two = Robolectric.buildActivity(WebViewActivity2_.class,
				WebViewActivity2_.intent(app).url("http://www.shop.example/appusercenter/orderlist?status=1").get()).setup().get();
		assertEquals("http://www.shop.example/appusercenter/orderlist?status=1", shadowOf(web(two)).getLastLoadedUrl());
		// A foreign host is intercepted rather than loaded inside the page.
		assertTrue(shadowOf(web(two)).getWebViewClient().shouldOverrideUrlLoading(web(two), "http://www.elsewhere.org/"));
		((JsInteration) shadowOf(web(two)).getJavascriptInterface("control")).toindex();
		assertTrue(two.isFinishing());
		// The background page is checked after it is restarted and resumed, so the close reaches
		// pages that were not on screen when toindex was called.
		three.restart().resume();
		assertTrue(three.get().isFinishing());
	}

	@Test
	public void mustLoginPageSendsAGuestToLogin() {
		Application app = RuntimeEnvironment.getApplication();
		WebViewActivity3 page = Robolectric.buildActivity(WebViewActivity3_.class,
				WebViewActivity3_.intent(app).url("http://www.shop.example/pre_package/mom").mustLogin(true).get()).setup().get();
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
		assertEquals("http://www.shop.example/pre_package/mom", shadowOf(web(page)).getLastLoadedUrl());
		// The page keeps loading its URL and stays open behind the login screen.
		assertFalse(page.isFinishing());
	}

	@Test
	public void keyUrlPageLoadsWithTheBridge() {
		// A plain intent with the "key_url" extra works like the generated builder, and with no
		// title given the page shows its default title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity_.class)
				.putExtra("key_url", "http://www.shop.example/appgoods/goodsdetail?goodsid=1001");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity_.class, intent).setup().get();
		assertEquals("http://www.shop.example/appgoods/goodsdetail?goodsid=1001", shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("萌娃之家", title(page));
		assertTrue(shadowOf(web(page)).getJavascriptInterface("control") instanceof JsInteration);
		WebViewClient client = shadowOf(web(page)).getWebViewClient();
		// Same-host links return false and load inside the web view; other hosts return true and
		// are handed to an ACTION_VIEW intent.
		assertFalse(client.shouldOverrideUrlLoading(web(page), "http://www.shop.example/appgoods/goodsdetail?goodsid=1002"));
		assertTrue(client.shouldOverrideUrlLoading(web(page), "http://www.elsewhere.org/"));
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.elsewhere.org/", browser.getDataString());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}
}
