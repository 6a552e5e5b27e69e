/*
 * Two tests of the password screen. One reaches it from a web page whose bridge call forgetpass
 * starts UpdatePassword_ with "update" false and finishes the page, then resets a new member's
 * password with the SMS code read from the activity's vCode field and checks that the server
 * accepts the new password. The other walks the screen's messages in the order its checks run,
 * ending at the server's answer for an unregistered number.
 */
package com.yl.yulong.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.UserTestBase;
import com.yl.yulong.activity.WebViewActivity2;
import com.yl.yulong.activity.WebViewActivity2_;
import com.yl.yulong.net.JsInteration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdatePasswordTest extends UserTestBase {

	@Test
	public void forgottenPasswordFromTheWebPageSetsANewOne() throws Exception {
		String mobile = newMember();
		WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2_.class, WebViewActivity2_
				.intent(AppContext.getInstance()).url("http://www.shop.example/appusercenter/manageadress").get())
				.setup().get();
		((JsInteration) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("control"))
				.forgetpass();
		Intent forget = shadowOf(web).getNextStartedActivity();
		assertEquals(UpdatePassword_.class.getName(), forget.getComponent().getClassName());
		// The default of true makes this check fail if the extra is missing, so it proves that
		// false was put there.
		assertFalse(forget.getBooleanExtra("update", true));
		assertTrue(web.isFinishing());

		UpdatePassword a = Robolectric.buildActivity(UpdatePassword_.class, forget).setup().get();
		type(a, R.id.username, mobile);
		assertEquals("发送短信成功", toastOf(a, R.id.verification_sms_btn));
		// The code is typed only once the button shows its "已发送(" countdown, that is, after the
		// send has gone through.
		waitFor(() -> text(a, R.id.verification_sms_btn).startsWith("已发送("));
		type(a, R.id.verification_sms, (String) field(a, "vCode"));
		type(a, R.id.password, "pw7777");
		type(a, R.id.verification_password, "pw7777");
		assertEquals("密码设置成功", toastOf(a, R.id.logoin));
		assertTrue(serverAccepts(mobile, "pw7777"));
	}

	@Test
	public void updatePasswordChecks() throws Exception {
		UpdatePassword a = Robolectric.buildActivity(UpdatePassword_.class,
				UpdatePassword_.intent(AppContext.getInstance()).update(false).get()).setup().get();
		assertEquals("请填写手机号码!", toastOf(a, R.id.verification_sms_btn));
		// "1380013800" has ten digits, one short of the eleven the check needs.
		type(a, R.id.username, "1380013800");
		assertEquals("手机号码不满足11位", toastOf(a, R.id.verification_sms_btn));
		// The save button has its own empty-number message, which differs from the SMS button's at
		// 193.
		type(a, R.id.username, "");
		assertEquals("请填写手机号", toastOf(a, R.id.logoin));
		// A fresh number passes every local check, so the test reaches the server's reply at 210.
		type(a, R.id.username, freshMobile());
		assertEquals("请填写短信验证码", toastOf(a, R.id.logoin));
		type(a, R.id.verification_sms, "000000");
		// A code is checked even though none has been sent yet, so "000000" counts as wrong.
		assertEquals("短信验证码填写错误", toastOf(a, R.id.logoin));
		assertEquals("发送短信成功", toastOf(a, R.id.verification_sms_btn));
		type(a, R.id.verification_sms, (String) field(a, "vCode"));
		assertEquals("请填写密码", toastOf(a, R.id.logoin));
		type(a, R.id.password, "abcdef");
		assertEquals("请填写确认密码", toastOf(a, R.id.logoin));
		// "abcdeg" differs from "abcdef" only in its last letter.
		type(a, R.id.verification_password, "abcdeg");
		assertEquals("两次输入密码不相同，请确认后继续", toastOf(a, R.id.logoin));
		type(a, R.id.verification_password, "abcdef");
		// The server's reply comes last: the fresh number has no account.
		assertEquals("该手机号未注册", toastOf(a, R.id.logoin));
	}
}
