/*
 * Exercises the home list on the first tab. loaded waits for the list's adapter and its last slot
 * view, brands scrolls to the brand row, and next takes the activity most recently started from
 * MainActivity. The member test checks the banners and their auto-advance, the slot titles, the
 * row count, a slot opening a web page, the brand name, and that a pull-to-refresh swaps in a new
 * adapter. The logged-out test checks that slots start the login screen while the banner on screen
 * and a brand image still open web pages.
 */
package com.yl.yulong.activity.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.LoginActivity_;
import com.yl.yulong.activity.WebViewActivity3_;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class HomeFragmentTest extends HomeTestBase {

	private static RecyclerView loaded(MainActivity main) {
		RecyclerView rows = main.findViewById(R.id.rcv_main_layout);
		// The haze slot view exists only once the slot data is bound, so both conditions must hold
		// before the list is read.
		await(() -> rows.getAdapter() != null && main.findViewById(R.id.home_item_haze_more) != null);
		return rows;
	}

	/** Scrolls the home list down to its brand rows. */
	private static void brands(RecyclerView rows) {
		rows.scrollToPosition(1);
		await(() -> rows.findViewById(R.id.brand_item_tv1) != null);
	}

	private static Intent next(MainActivity main) {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void bannersSlotsBrandsRefreshAndSlotPageForMember() throws Exception {
		MainActivity main = startMain(true);
		RecyclerView rows = loaded(main);
		ViewPager banners = main.findViewById(R.id.viewpager);
		assertEquals(4, banners.getAdapter().getCount());
		// Three seconds of main-looper time are enough for the banner to advance once, from page 0
		// to page 1.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, banners.getCurrentItem());
		assertEquals("裸价直降", text(main.getWindow().getDecorView(), R.id.home_item_naked_price));
		assertEquals("雾霾防护", text(main.getWindow().getDecorView(), R.id.home_item_haze_more));
		assertEquals(7, rows.getAdapter().getItemCount());
		main.findViewById(R.id.iv_new_left).performClick();
		Intent web = next(main);
		assertEquals(WebViewActivity3_.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.shop.example/appgoods/newgoods?type=1", web.getStringExtra("url"));
		brands(rows);
		assertEquals("暖阳宝贝", text(rows, R.id.brand_item_tv1));
		rows.scrollToPosition(0);

		Object before = rows.getAdapter();
		pull((SwipeRefreshLayout) main.findViewById(R.id.index_swipe_refresh_layout));
		// The refresh ends by setting a new adapter, so an adapter different from the saved one
		// shows that fresh data arrived.
		await(() -> rows.getAdapter() != before);
	}

	@Test
	public void slotsNeedLoginBannersAndBrandsDoNot() {
		MainActivity main = startMain(false);
		RecyclerView rows = loaded(main);
		main.findViewById(R.id.iv_haze).performClick();
		assertEquals(LoginActivity_.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.vitv_auction).performClick();
		assertEquals(LoginActivity_.class.getName(), next(main).getComponent().getClassName());
		ViewPager banners = main.findViewById(R.id.viewpager);
		for (int i = 0; i < banners.getChildCount(); i++) {
			View page = banners.getChildAt(i);
			// ViewPager keeps neighbouring pages as children too; the one whose left edge equals
			// the scroll offset is the page on screen.
			if (page.getLeft() == banners.getScrollX())
				page.performClick();
		}
		assertEquals("http://www.mallsite.example/appgoods/goodsdetail?goodsid=1002", next(main).getStringExtra("url"));
		brands(rows);
		rows.findViewById(R.id.brand_item_image).performClick();
		assertEquals("http://www.shop.example/appgoods/brand?bid=1", next(main).getStringExtra("url"));
	}
}
