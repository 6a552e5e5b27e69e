/*
 * Opens WebActivity with a "url" extra and reaches the JsInteration the page registered as
 * "control" through Robolectric's WebView shadow, then calls its methods directly as page script
 * would. One test saves a user from JSON, shows that bad JSON is ignored, and logs out with exit.
 * The other checks that forgetpass opens the password reset and closes the page.
 */
package com.yl.yulong.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.yl.yulong.AppContext;
import com.yl.yulong.AppTestBase;
import com.yl.yulong.R;
import com.yl.yulong.activity.me.UpdatePassword_;
import com.yl.yulong.net.JsInteration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screen web.WebActivity, opened with "url", and the page's calls on its bridge "control". */
public class WebActivityTest extends AppTestBase {

	private WebActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	private static JsInteration control(WebActivity page) {
		WebView web = page.findViewById(R.id.webview);
		return (JsInteration) shadowOf(web).getJavascriptInterface("control");
	}

	@Test
	public void pageLogsInAndOutThroughTheBridge() {
		WebActivity page = open("http://www.shop.example/mobile/login");
		// The shadow records the last loaded URL, which proves that the extra is loaded unchanged.
		assertEquals("http://www.shop.example/mobile/login", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertNull(AppContext.getUserInfo());
		// The page hands over the user as a JSON string with every field as a string.
		control(page).saveUser("{\"id\":\"9\",\"mobile\":\"13900000009\",\"password\":\"abc123\",\"account\":\"网页用户\","
				+ "\"rank_id\":\"3\",\"rank_name\":\"金卡会员\",\"discount\":\"95\"}");
		assertTrue(AppContext.isLogin());
		assertEquals("13900000009", AppContext.getUserInfo().mobile);
		// rank_name is stored under "user.rankName".
		assertEquals("金卡会员", AppContext.getInstance().getShard("user.rankName"));
		// JSON that cannot be parsed leaves the earlier login in place instead of clearing it.
		control(page).saveUser("not json");
		assertTrue(AppContext.isLogin());

		control(page).exit();
		assertFalse(AppContext.isLogin());
		// exit empties the stored mobile to "" rather than removing it, and it also finishes the
		// page.
		assertEquals("", AppContext.getInstance().getShard("user.moblie"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void forgetpassOpensPasswordResetAndCloses() {
		WebActivity page = open("http://www.shop.example/mobile/login");
		control(page).forgetpass();
		Intent reset = shadowOf(page).getNextStartedActivity();
		assertEquals(UpdatePassword_.class.getName(), reset.getComponent().getClassName());
		// The default of true makes the check fail if the extra is missing.
		assertFalse(reset.getBooleanExtra("update", true));
		assertTrue(page.isFinishing());
	}
}
