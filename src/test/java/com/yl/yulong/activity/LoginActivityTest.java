/*
 * Drives the login screen end to end: a blank password and then a wrong one are each refused with
 * a toast and leave the app logged out, while the right password finishes the screen and fills
 * AppContext's user info and stored password.
 */
package com.yl.yulong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yl.yulong.AppContext;
import com.yl.yulong.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends UserTestBase {

	@Test
	public void loginSavesUserAndBlankFieldsAreRefused() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity_.class,
				LoginActivity_.intent(AppContext.getInstance()).get()).setup().get();
		type(a, R.id.mobile, "13800138000");
		assertEquals("用户名不能为空!", toastOf(a, R.id.btn_login));
		type(a, R.id.password, "654321");
		assertEquals("密码错误", toastOf(a, R.id.btn_login));
		assertFalse(AppContext.isLogin());
		type(a, R.id.password, "123456");
		a.findViewById(R.id.btn_login).performClick();
		// The login reply arrives asynchronously, so the screen finishing is the sign that login
		// completed.
		waitFor(a::isFinishing);
		assertEquals("13800138000", AppContext.getUserInfo().mobile);
		assertEquals("123456", AppContext.getInstance().getShard("user.password"));
		assertEquals("小鱼妈妈", AppContext.getUserInfo().account);
		assertTrue(AppContext.isLogin());
	}
}
