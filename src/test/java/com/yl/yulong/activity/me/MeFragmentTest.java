/*
 * Walks the fourth tab of MainActivity for a member kept in the stored values. It checks the
 * profile, balance and order badges loaded after the auto-login, the address and help entries
 * opening web screens, and the service dialog leading to a dial intent. It then checks that the
 * exit dialog logs out and switches the page to its login and register buttons. badge finds the
 * count view that sits beside an order entry's icon.
 */
package com.yl.yulong.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.yulong.AppContext;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.LoginActivity_;
import com.yl.yulong.activity.RegisterAct_;
import com.yl.yulong.activity.UserTestBase;
import com.yl.yulong.activity.WebViewActivity2_;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.ui.custom.HeadFnLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MeFragmentTest extends UserTestBase {

	@Test
	public void meTabShowsTheMemberEntriesServiceAndLogout() {
		AppContext app = AppContext.getInstance();
		app.saveShard("user.userId", "1");
		app.saveShard("user.moblie", "13800138000");
		app.saveShard("user.password", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The auto-login runs from the stored values, so the tab is switched only after the app
		// reports being logged in.
		waitFor(AppContext::isLogin);
		MainActivity.setChange(3);
		// Waiting for both the balance and the last entry's badge lets the later assertions read
		// filled views.
		waitFor(() -> text(main, R.id.tv_money).equals("128.50") && badge(main, R.id.me_transport_get) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ok_logo_in_layout).getVisibility());
		assertEquals("小鱼妈妈", text(main, R.id.username));
		assertEquals("银卡会员", text(main, R.id.member_name));
		assertEquals("1200", text(main, R.id.member_integral));
		assertEquals("30", text(main, R.id.tv_dragon_ball));
		assertEquals(R.drawable.login_online,
				shadowOf(main.findViewById(R.id.user_logo).getBackground()).getCreatedFromResId());
		// Joining the three badge texts checks all the counts, in entry order, in a single
		// comparison.
		assertEquals("2 1 1", badge(main, R.id.me_apply_no).getText() + " " + badge(main, R.id.me_transport_no).getText()
				+ " " + badge(main, R.id.me_transport_get).getText());
		assertEquals(View.VISIBLE, badge(main, R.id.me_apply_no).getVisibility());

		main.findViewById(R.id.me_address).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity2_.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.shop.example/appusercenter/manageadress", web.getStringExtra("url"));
		main.findViewById(R.id.me_help).performClick();
		web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity3_.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.shop.example/apphelp/help", web.getStringExtra("url"));

		main.findViewById(R.id.me_service).performClick();
		AlertDialog service = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("400-0000-000", shadowOf(service).getMessage().toString());
		service.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any main-thread work that the button's click queued before the started intent is
		// read.
		ShadowLooper.idleMainLooper();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		main.findViewById(R.id.me_exit).performClick();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出用户!", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Logging out swaps the member header for the login and register layout; waiting on that
		// keeps the following visibility checks stable.
		waitFor(() -> main.findViewById(R.id.no_logo_in_layout).getVisibility() == View.VISIBLE);
		assertFalse(AppContext.isLogin());
		assertEquals(View.GONE, main.findViewById(R.id.ok_logo_in_layout).getVisibility());
		// After logout the badge view is still in the frame, since badge must return it here, but
		// it is hidden.
		assertEquals(View.GONE, badge(main, R.id.me_apply_no).getVisibility());
		main.findViewById(R.id.home_logo_btn).performClick();
		assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.home_register_btn).performClick();
		assertEquals(RegisterAct_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The order badge over an order entry's icon, or null before the counts came. */
	private static TextView badge(MainActivity main, int entry) {
		// Climbs from the entry's icon to its parent frame. A second child there is the badge, so
		// fewer than two children means no count is shown yet.
		ViewGroup frame = (ViewGroup) ((HeadFnLinearLayout) main.findViewById(entry)).getIvLogo().getParent();
		return frame.getChildCount() < 2 ? null : (TextView) frame.getChildAt(1);
	}
}
