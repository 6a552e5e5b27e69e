/*
 * Runs four member screens, each started from its generated intent. The avatar editor goes through
 * the cropper to a cached 100 by 100 square, which is uploaded, and its stored path serves the
 * same bytes. The authorization screen is fed scanned codes, the points screen shows the current
 * and next rank, and the message screen opens and closes. member logs in a new account first, get
 * fetches a URL's whole body, and start builds an activity through setup.
 */
package com.yl.yulong.activity.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.litc.imagecropper.ActivityMain;
import com.yl.yulong.AppConfig;
import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.UserTestBase;
import com.yl.yulong.activity.WebViewActivity2_;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Avatar, member upgrade, points and messages, each for a freshly registered member. */
public class MeScreensTest extends UserTestBase {

	/** A new member, logged in as the app logs in a stored user. */
	private static void member() throws Exception {
		logIn(newMember(), "123456");
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// readAllBytes reads to the end of the stream, so the avatar test compares the full
			// response body byte for byte.
			return in.readAllBytes();
		}
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Native graphics make Bitmap encode and decode real pixels, so the cropped file's size can be
	 * measured.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarIsCroppedCachedUploadedAndSaved() throws Exception {
		member();
		EditLogoAct act = start(EditLogoAct_.class, EditLogoAct_.intent(RuntimeEnvironment.getApplication()).get());
		act.findViewById(R.id.iv_user_logo).performClick();
		// The editor starts the cropper for a result, and the same request intent is needed again
		// when that result is handed back.
		Intent toCropper = shadowOf(act).getNextStartedActivityForResult().intent;
		ActivityMain cropper = start(ActivityMain.class, toCropper);
		Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 200 by 100 picture; the assertions below expect the crop to be a square on the
			// shorter side, 100 by 100.
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivering the picked file lets the cropper produce its result and finish.
		shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(cropper.isFinishing());
		// The two activities were built separately, so the cropper's result code and intent are
		// handed to the editor by hand, together with the original request.
		shadowOf(act).receiveResult(toCropper, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		File cached = new File(AppConfig.CACHE_USERLOGO);
		Bitmap square = BitmapFactory.decodeFile(cached.getPath());
		assertEquals(100, square.getWidth());
		assertEquals(100, square.getHeight());

		// The upload starts here, and the editor finishes after it; the wait relies on that.
		act.findViewById(R.id.function).performClick();
		waitFor(act::isFinishing);
		String icon = AppContext.getInstance().getShard("user.icn");
		assertTrue(icon, icon.startsWith("upload/icon/"));
		// The stored relative path, fetched from the server, must give exactly the cached file's
		// bytes.
		assertArrayEquals(Files.readAllBytes(cached.toPath()), get("http://www.mall.example/" + icon));
	}

	@Test
	public void scannedCodeUpgradesTheMember() throws Exception {
		member();
		AuthorizationActivity act = start(AuthorizationActivity_.class,
				AuthorizationActivity_.intent(RuntimeEnvironment.getApplication()).get());
		act.findViewById(R.id.authorization_ok_btn).performClick();
		// An empty code field is refused with a toast before anything else happens.
		assertEquals("请输入授权码或扫描二维码", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.authori_accredit_scan).performClick();
		Intent scan = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// A scan comes back in the result extra; this unknown code ends in the not-found toast,
		// which arrives asynchronously.
		shadowOf(act).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "NOCODE1"));
		act.findViewById(R.id.authorization_ok_btn).performClick();
		waitFor(() -> "授权码不存在".equals(ShadowToast.getTextOfLatestToast()));

		// A second scan replaces the field's text. A valid code then finishes the screen and
		// updates the stored rank id and rank name.
		shadowOf(act).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "YL2024A04"));
		assertEquals("YL2024A04", ((EditText) act.findViewById(R.id.authori_accredit_input)).getText().toString());
		act.findViewById(R.id.authorization_ok_btn).performClick();
		waitFor(act::isFinishing);
		assertEquals("2", AppContext.getInstance().getShard("user.rankId"));
		assertEquals("银卡会员", AppContext.getInstance().getShard("user.rankName"));
	}

	@Test
	public void pointsShowTheRankAndTheNext() throws Exception {
		member();
		IntegralActivity act = start(IntegralActivity_.class, IntegralActivity_.intent(RuntimeEnvironment.getApplication()).get());
		TextView points = act.findViewById(R.id.setting_integral_present);
		// The points text stays empty until the member's data arrives.
		waitFor(() -> points.length() > 0);
		assertEquals("0", points.getText().toString());
		assertEquals("普通会员", ((TextView) act.findViewById(R.id.setting_integral_present_rank)).getText().toString());
		assertEquals("银卡会员", ((TextView) act.findViewById(R.id.setting_integral_future_rank)).getText().toString());
		// A new member starts at 0 points in the lowest rank, and the screen shows the next rank
		// with its threshold.
		assertEquals("1000", ((TextView) act.findViewById(R.id.setting_integral_future)).getText().toString());

		act.findViewById(R.id.setting_integral_help).performClick();
		Intent help = shadowOf(act).getNextStartedActivity();
		assertEquals(WebViewActivity2_.class.getName(), help.getComponent().getClassName());
		// trim allows for whitespace around the URL that the help entry passes.
		assertEquals("http://www.mall.example/apphelp/help7", help.getStringExtra("url").trim());
	}

	@Test
	public void messagesScreenShowsAndCloses() {
		MessageActivity act = start(MessageActivity_.class, MessageActivity_.intent(RuntimeEnvironment.getApplication()).get());
		assertEquals("消息", ((TextView) act.findViewById(R.id.title)).getText().toString());
		assertTrue(act.findViewById(R.id.me_message_lv) instanceof ListView);
		act.findViewById(R.id.back).performClick();
		assertTrue(act.isFinishing());
	}
}
