/*
 * Checks that switching MainActivity's tab host to the third tab builds a new cart WebView, which
 * loads the first cart list page and raises MainActivity.webStatus, and that returning to the
 * first tab clears that flag and detaches the view.
 */
package com.yl.yulong.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;

import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.index.HomeTestBase;

import org.junit.Test;

public class CartFragmentTest extends HomeTestBase {

	@Test
	public void cartTabShowsCartPage() {
		MainActivity main = startMain(false);
		// The static field's earlier value is kept so that the wait below can tell a newly built
		// view from the one already there.
		WebView old = CartFragment_.webview;
		FragmentTabHost tabs = main.findViewById(R.id.tabhost);
		tabs.setCurrentTab(2);
		await(() -> CartFragment_.webview != old && CartFragment_.webview.isAttachedToWindow());
		assertEquals("https://www.shop.example/appgoods/cartlist?page=1", shadowOf(CartFragment_.webview).getLastLoadedUrl());
		assertTrue(MainActivity.webStatus);
		tabs.setCurrentTab(0);
		await(() -> !MainActivity.webStatus);
		assertFalse(CartFragment_.webview.isAttachedToWindow());
	}
}
