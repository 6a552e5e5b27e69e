/*
 * Exercises the registration screen against the shop server. One test walks a full sign-up
 * (agreement page, SMS code, passwords, baby birthday, scanned authorization code) to a logged-in
 * member. The other triggers each validation toast in turn. The SMS code is read from the screen's
 * private model instead of a phone, and each run uses a fresh mobile so the server has not seen it
 * registered.
 */
package com.yl.yulong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;

import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.model.VerificationSMSModel;
import com.yl.yulong.presenter.UserPresenter;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RegisterActTest extends UserTestBase {

	private static RegisterAct start() {
		return Robolectric.buildActivity(RegisterAct_.class,
				RegisterAct_.intent(AppContext.getInstance()).get()).setup().get();
	}

	/**
	 * The field helper walks up the class chain, so the field is found whether it is declared on
	 * the generated RegisterAct_ or on RegisterAct.
	 */
	private static String sms(RegisterAct a) throws Exception {
		return ((VerificationSMSModel) field(a, "mSmsModel")).verification;
	}

	@Test
	public void registerWithSmsCodeBirthdayAndScanThenLogsIn() throws Exception {
		RegisterAct a = start();
		a.findViewById(R.id.tv_register_agreement).performClick();
		Intent agreement = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity3_.class.getName(), agreement.getComponent().getClassName());
		assertEquals("file:///android_asset/www/user_agreement.htm", agreement.getStringExtra("url"));

		String mobile = freshMobile();
		type(a, R.id.username, mobile);
		assertEquals("发送短信成功", toastOf(a, R.id.verification_sms_btn));
		waitFor(() -> text(a, R.id.verification_sms_btn).startsWith("已发送("));
		assertFalse(a.findViewById(R.id.username).isEnabled());
		type(a, R.id.verification_sms, sms(a));
		type(a, R.id.password, "abc123");
		type(a, R.id.verification_password, "abc123");

		a.findViewById(R.id.baby_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 with day 5 shows as 2016-03-05.
		picker.updateDate(2016, 2, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2016-03-05", text(a, R.id.baby_birthday));

		a.findViewById(R.id.scang_btn).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner's reply carries the code under the "result" extra; an unknown code fills the
		// field but is rejected at submit.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "NOSUCHCODE"));
		assertEquals("NOSUCHCODE", text(a, R.id.accredit));
		assertEquals("授权码不存在", toastOf(a, R.id.logoin));

		// Clearing the code lets registration go through without one.
		type(a, R.id.accredit, "");
		a.findViewById(R.id.logoin).performClick();
		waitFor(a::isFinishing);
		assertTrue(AppContext.isLogin());
		assertEquals(mobile, AppContext.getUserInfo().mobile);
		assertEquals("abc123", AppContext.getUserInfo().password);
		// The birthday picked above is what the server stored for the new member.
		assertTrue(post("/app/getmemberinfo", "mobile=" + mobile + "&pwd=abc123").contains("2016-03-05"));
	}

	@Test
	public void registerChecks() throws Exception {
		RegisterAct a = start();
		// A number starting with 12 fails the mobile check on both buttons, while 13800138000 is
		// already a member, so asking for its code is refused.
		type(a, R.id.username, "12800138000");
		assertEquals("请填写正确手机号！", toastOf(a, R.id.verification_sms_btn));
		assertEquals("请填写正确手机号！", toastOf(a, R.id.logoin));
		type(a, R.id.username, "13800138000");
		assertEquals("该手机号已注册", toastOf(a, R.id.verification_sms_btn));
		assertEquals("请填写短信验证码!", toastOf(a, R.id.logoin));
		type(a, R.id.verification_sms, "000000");
		assertEquals("短信验证码填写错误!", toastOf(a, R.id.logoin));

		String mobile = freshMobile();
		type(a, R.id.username, mobile);
		assertEquals("发送短信成功", toastOf(a, R.id.verification_sms_btn));
		type(a, R.id.verification_sms, sms(a));
		// A code fetched for one number is refused once the number changes. The later checks then
		// run in order: a five-character password is refused and a six-character one passes, then
		// the confirmation must be present, then it must match.
		type(a, R.id.username, freshMobile());
		assertEquals("电话号码已改变，请重新获取！", toastOf(a, R.id.logoin));
		type(a, R.id.username, mobile);
		type(a, R.id.password, "12345");
		assertEquals("请填写正确密码!", toastOf(a, R.id.logoin));
		type(a, R.id.password, "123456");
		assertEquals("请填写确认密码", toastOf(a, R.id.logoin));
		type(a, R.id.verification_password, "123465");
		assertEquals("两次输入密码不相同，请确认后继续", toastOf(a, R.id.logoin));
		assertFalse(AppContext.isLogin());
		ShadowToast.reset();
		// Port 1 refuses the connection, so the presenter takes its failure path and shows the
		// network-failure toast. The reset above makes sure the wait sees only that toast.
		new UserPresenter().login(a, "", mobile, "123456", "https://www.shop.example:1/app/getmemberinfo");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
