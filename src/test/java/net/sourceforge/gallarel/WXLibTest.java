/*
 * With Robolectric's package manager shadow, the test first has no WeChat, and sendAuth starts
 * nothing. It then installs a com.tencent.mm package with a launcher activity, after which
 * sendAuth starts that activity with the scope, the app id and a numeric state as extras.
 */
package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.yl.yulong.AppTestBase;
import com.yl.yulong.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/** The WeChat login request reaches WeChat only when it is installed. */
public class WXLibTest extends AppTestBase {

	@Test
	public void sendAuthAsksInstalledWeChatForTheUserInfoScope() {
		Activity activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		new WXLib(activity, "wx0123").sendAuth();
		// Without the package, no activity is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		pm.installPackage(wechat);
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		// The activity needs the MAIN/LAUNCHER filter, because WXAPIFactory's sendReq takes the
		// package's launch intent and returns false when there is none.
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);

		new WXLib(activity, "wx4567").sendAuth();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(launcher, request.getComponent());
		assertEquals("snsapi_userinfo", request.getStringExtra("scope"));
		assertEquals("wx4567", request.getStringExtra("appid"));
		// The state holds digits only.
		assertTrue(request.getStringExtra("state").matches("\\d+"));
		// The app id of the most recent WXLib, not the first one, is the one kept in
		// Constants.APP_ID.
		assertEquals("wx4567", Constants.APP_ID);
	}
}
