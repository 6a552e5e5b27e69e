/*
 * Covers the two-step password reset. ModifyPassword checks the mobile, sends an SMS and checks
 * the typed code, then starts ModifyUpdatePassword, which checks the two new passwords and saves.
 * start and next build each screen. The full run uses a new member and confirms the new password
 * both in the stored values and with the server. The two check tests walk each screen's toasts in
 * order, fixing one missing or wrong field at a time.
 */
package com.yl.yulong.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPasswordTest extends UserTestBase {

	private static ModifyPassword start() {
		return Robolectric.buildActivity(ModifyPassword_.class,
				ModifyPassword_.intent(AppContext.getInstance()).get()).setup().get();
	}

	private static ModifyUpdatePassword next(Intent intent) {
		return Robolectric.buildActivity(ModifyUpdatePassword_.class, intent).setup().get();
	}

	@Test
	public void changePasswordBySms() throws Exception {
		String mobile = newMember();
		ModifyPassword a = start();
		type(a, R.id.update_mobile_new, mobile);
		assertEquals("发送短信成功", toastOf(a, R.id.update_sms_btn));
		// The button's countdown label shows that the send step completed before the code is read.
		waitFor(() -> text(a, R.id.update_sms_btn).startsWith("已发送("));
		// The expected code is read from the screen's own vCode field and typed back in.
		type(a, R.id.update_mobile_verification, (String) field(a, "vCode"));
		a.findViewById(R.id.update_mobile_save_btn).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ModifyUpdatePassword_.class.getName(), intent.getComponent().getClassName());

		ModifyUpdatePassword b = next(intent);
		type(b, R.id.update_password_new, "qwe789");
		type(b, R.id.update_password_new_affirm, "qwe789");
		assertEquals("修改成功", toastOf(b, R.id.update_password_save_btn));
		assertTrue(b.isFinishing());
		assertEquals("qwe789", AppContext.getInstance().getShard("user.password"));
		assertTrue(serverAccepts(mobile, "qwe789"));
	}

	@Test
	public void modifyPasswordChecks() throws Exception {
		ModifyPassword a = start();
		assertEquals("请填写手机号码!", toastOf(a, R.id.update_sms_btn));
		assertEquals("请填写手机号", toastOf(a, R.id.update_mobile_save_btn));
		// With ten digits, the SMS button rejects the length while the save button moves on to the
		// missing code.
		type(a, R.id.update_mobile_new, "1380013800");
		assertEquals("手机号码不满足11位", toastOf(a, R.id.update_sms_btn));
		assertEquals("请输入短信验证码", toastOf(a, R.id.update_mobile_save_btn));
		type(a, R.id.update_mobile_verification, "000000");
		assertEquals("短信验证码输入错误", toastOf(a, R.id.update_mobile_save_btn));
		// Since no check passed, no next screen was started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void modifyUpdatePasswordChecks() {
		ModifyUpdatePassword b = next(ModifyUpdatePassword_.intent(AppContext.getInstance()).mobile(freshMobile()).get());
		assertEquals("请输入新密码", toastOf(b, R.id.update_password_save_btn));
		type(b, R.id.update_password_new, "qwe789");
		assertEquals("请确认新密码", toastOf(b, R.id.update_password_save_btn));
		type(b, R.id.update_password_new_affirm, "qwe788");
		assertEquals("两次输入密码不相同，请确认后继续", toastOf(b, R.id.update_password_save_btn));
		type(b, R.id.update_password_new_affirm, "qwe789");
		// With matching passwords the request goes further, and the answer is that the mobile is
		// not registered.
		assertEquals("该手机号未注册", toastOf(b, R.id.update_password_save_btn));
	}
}
