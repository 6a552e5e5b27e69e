/*
 * Builds pages of the banner adapter from a mixed list of a drawable id and an image URL, then
 * checks where each page goes in the container and which position each tap reports.
 */
package com.pelvitec.dframe.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yl.yulong.AppTestBase;
import com.yl.yulong.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The banner pager's pages from resource ids or URLs, and their taps. */
public class DImagePagerAdapterTest extends AppTestBase {

	@Test
	public void pagesAreBuiltInFrontAndReportTheirPosition() {
		FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
		DImagePagerAdapter adapter = new DImagePagerAdapter(RuntimeEnvironment.getApplication(),
				new Object[] { R.drawable.bg_me, "http://www.shop.example/images/banner/1.png" });
		// Both option drawables are bg_me, so the URL page has a local image while its download is
		// pending.
		adapter.setOptions(R.drawable.bg_me, R.drawable.bg_me);
		assertEquals(2, adapter.getCount());
		ImageView first = (ImageView) adapter.instantiateItem(pager, 0);
		ImageView second = (ImageView) adapter.instantiateItem(pager, 1);
		// The second page sits at index 0, so instantiateItem inserts each new page before the
		// earlier ones.
		assertSame(second, pager.getChildAt(0));
		assertEquals(ImageView.ScaleType.FIT_CENTER, first.getScaleType());
		// A page built from a resource id has its drawable at once.
		assertTrue(first.getDrawable() != null);
		assertTrue(adapter.isViewFromObject(second, second));

		List<Integer> taps = new ArrayList<Integer>();
		// The listener gets the page position; clicking second then first records [1, 0].
		adapter.setPageClickListener(taps::add);
		second.performClick();
		first.performClick();
		assertEquals(List.of(1, 0), taps);
		// Removing one of the two pages leaves a single child.
		adapter.destroyItem(pager, 1, second);
		assertEquals(1, pager.getChildCount());
	}
}
