package com.yl.yulong.activity;

import android.app.Activity;
import android.widget.TextView;

import com.yl.yulong.AppContext;
import com.yl.yulong.AppTestBase;
import com.yl.yulong.presenter.UserPresenter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowToast;

/** Members, typing, clicks and toasts for the account screens' tests. */
public abstract class UserTestBase extends AppTestBase {

	/** A mobile no member has yet. */
	public static String freshMobile() {
		return String.format("170%08d", System.nanoTime() / 1000 % 100000000L);
	}

	/** A form post to the shop server stand-in; the reply text. */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A new member with password 123456, as if registered earlier. */
	public static String newMember() throws Exception {
		String mobile = freshMobile();
		post("/app/register", "mobile=" + mobile + "&pwd=123456");
		return mobile;
	}

	/** True when the server lets this mobile and password in. */
	public static boolean serverAccepts(String mobile, String pwd) throws Exception {
		return post("/mobile/index.php", "act=login_app&user_name=" + mobile + "&password=" + pwd)
				.contains("\"code\":200");
	}

	/** Logs in the way the app does at start with a stored user. */
	public static void logIn(String mobile, String pwd) {
		new UserPresenter().login(AppContext.getInstance(), "", mobile, pwd,
				"http://www.shop.example/app/getmemberinfo");
		waitFor(AppContext::isLogin);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the toast it brings. */
	public static String toastOf(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A private field of the screen (the SMS code the user would read on the phone). */
	public static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == Object.class)
					throw e;
			}
		}
	}
}
