/*
 * Walks the change-of-mobile screen through its checks in order (empty number, number of wrong
 * format, number already registered, missing code, wrong code), then changes to a fresh number
 * using the code held in the activity's vCode field, and checks both the stored "user.moblie" and
 * a server login with the new number.
 */
package com.yl.yulong.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateMobileTest extends UserTestBase {

	@Test
	public void updateMobileChecksThenChange() throws Exception {
		logIn(newMember(), "123456");
		UpdateMobile a = Robolectric.buildActivity(UpdateMobile_.class,
				UpdateMobile_.intent(AppContext.getInstance()).get()).setup().get();
		assertEquals("请填写手机号码！", toastOf(a, R.id.update_sms_btn));
		assertEquals("请填写手机号", toastOf(a, R.id.update_mobile_save_btn));
		type(a, R.id.update_mobile_new, "12800138000");
		// 12800138000 has the full 11 digits yet is refused for its format, so the check covers
		// more than length.
		assertEquals("手机号码格式不正确！", toastOf(a, R.id.update_sms_btn));
		type(a, R.id.update_mobile_new, "13800138000");
		assertEquals("该手机号已注册", toastOf(a, R.id.update_sms_btn));
		// With a number entered, saving without a code stops at the code check.
		assertEquals("请输入短信验证码", toastOf(a, R.id.update_mobile_save_btn));
		type(a, R.id.update_mobile_verification, "000000");
		assertEquals("短信验证码输入错误", toastOf(a, R.id.update_mobile_save_btn));

		String mobile = freshMobile();
		type(a, R.id.update_mobile_new, mobile);
		assertEquals("发送短信成功", toastOf(a, R.id.update_sms_btn));
		// The code is read from the activity itself, so no SMS has to be received.
		type(a, R.id.update_mobile_verification, (String) field(a, "vCode"));
		assertEquals("修改成功！", toastOf(a, R.id.update_mobile_save_btn));
		assertEquals(mobile, AppContext.getInstance().getShard("user.moblie"));
		assertTrue(serverAccepts(mobile, "123456"));
	}
}
