/*
 * Logs a new member in and opens the settings screen. It checks that the screen shows the mobile,
 * opens the mobile, account, introduction and password screens, changes the password by SMS
 * through UpdatePassword, and logs out through a confirm dialog. opened clicks an entry, checks
 * which screen the next started intent targets, and returns that intent for further checks.
 */
package com.yl.yulong.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.UserTestBase;
import com.yl.yulong.activity.WebViewActivity2_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends UserTestBase {

	private static Intent opened(SettingActivity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		// Each call takes the next queued intent, so it checks only the screen that was just
		// opened.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void settingsShowMobileChangePasswordAndLogOut() throws Exception {
		String mobile = newMember();
		logIn(mobile, "123456");
		SettingActivity a = Robolectric.buildActivity(SettingActivity_.class,
				SettingActivity_.intent(AppContext.getInstance()).get()).setup().get();
		assertEquals(mobile, text(a, R.id.setting_mobile));
		opened(a, R.id.setting_mobile_layout, UpdateMobile_.class);
		opened(a, R.id.setting_amend_account, UpdateAccount_.class);
		assertEquals("http://www.server.example/apphelp/aboutyulong",
				opened(a, R.id.setting_introduce, WebViewActivity2_.class).getStringExtra("url"));

		Intent change = opened(a, R.id.setting_amend_password, UpdatePassword_.class);
		assertTrue(change.getBooleanExtra("update", false));
		// The password screen is built from the exact intent that settings sent, including its
		// update extra.
		UpdatePassword p = Robolectric.buildActivity(UpdatePassword_.class, change).setup().get();
		type(p, R.id.username, mobile);
		assertEquals("发送短信成功", toastOf(p, R.id.verification_sms_btn));
		type(p, R.id.verification_sms, (String) field(p, "vCode"));
		type(p, R.id.password, "654321");
		type(p, R.id.verification_password, "654321");
		assertEquals("修改成功", toastOf(p, R.id.logoin));
		// The new password is checked in the stored values and then against the server.
		assertEquals("654321", AppContext.getInstance().getShard("user.password"));
		assertTrue(serverAccepts(mobile, "654321"));

		a.findViewById(R.id.setting_exit_btn).performClick();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		assertFalse(AppContext.isLogin());
		// Logout empties the stored mobile as well as ending the login state.
		assertEquals("", AppContext.getInstance().getShard("user.moblie"));
	}
}
