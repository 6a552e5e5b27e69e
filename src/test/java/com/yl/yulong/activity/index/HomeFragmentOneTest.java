package com.yl.yulong.activity.index;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yl.yulong.MainActivity;
import com.yl.yulong.R;

import org.junit.Test;

public class HomeFragmentOneTest extends HomeTestBase {

	/**
	 * Nothing in the app hosts HomeFragmentOne; MainActivity does here, as Robolectric's tab host finds
	 * its tab widget in the activity's own views.
	 */
	@Test
	public void firstTabShowsHomePage() {
		MainActivity main = startMain(false);
		HomeFragmentOne one = new HomeFragmentOne();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, one).commit();
		await(() -> one.getView() != null && one.getView().findViewById(R.id.viewpager) != null
				&& ((ViewPager) one.getView().findViewById(R.id.viewpager)).getAdapter() != null);
		View page = one.getView();
		assertEquals(4, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("首页", ((FragmentTabHost) page.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertEquals(0, HomeFragmentOne.idList.size());
	}
}
