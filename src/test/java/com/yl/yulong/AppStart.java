package com.yl.yulong;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as Android would (AppContext, then the launcher MainActivity) against the
 * shop server stand-in, prints what the main screen shows and draws it to target/main-screen.png.
 * Not a test: run it with -Dtest=AppStart (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void run() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(4000);
		View root = main.getWindow().getDecorView();
		System.out.println("== main screen ==");
		System.out.println("city: " + ((TextView) main.findViewById(R.id.city_tv)).getText());
		System.out.print("tabs:");
		for (String tab : main.getResources().getStringArray(R.array.tab_main)) {
			System.out.print(" " + tab);
		}
		System.out.println();
		ViewPager banners = root.findViewById(R.id.viewpager);
		System.out.println("banners: " + (banners == null || banners.getAdapter() == null ? 0 : banners.getAdapter().getCount()));
		// laid out tall first, so that the list binds every row it shows, then at the screen's size
		layout(root, 2400);
		System.out.println("texts shown:");
		print(root);
		layout(root, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen drawn to " + png.getAbsolutePath());
	}

	private static void layout(View root, int height) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, height);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
