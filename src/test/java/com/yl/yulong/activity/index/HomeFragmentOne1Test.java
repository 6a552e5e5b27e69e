/*
 * Checks the channel bar at the top of the home tab: its five column titles, and that both a tap
 * on a column and a pager swipe move the same selection, the app's new tag and
 * HomeFragmentOne1.title. The selected helper turns the marked columns into a digit string, so one
 * comparison shows there is exactly one.
 */
package com.yl.yulong.activity.index;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.yl.yulong.AppContext;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.bang.CategoryFragment;

import org.junit.Test;

public class HomeFragmentOne1Test extends HomeTestBase {

	@Test
	public void channelBarListsCategoriesAndKeepsInStepWithPager() {
		MainActivity main = startMain(false);
		LinearLayout bar = bar(main);
		String[] columns = { "今日特价", "奶粉辅食", "纸尿裤湿巾", "洗护用品", "童装玩具" };
		assertEquals(columns.length, bar.getChildCount());
		for (int i = 0; i < columns.length; i++)
			assertEquals(columns[i], text(bar.getChildAt(i), R.id.title_item));
		assertEquals("0", selected(bar));
		ViewPager pager = main.findViewById(R.id.mViewPager);
		assertEquals(0, pager.getCurrentItem());

		bar.getChildAt(3).findViewById(R.id.title_item).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals("3", selected(bar));
		assertEquals("3", AppContext.getInstance().getNewTag());
		assertEquals("洗护用品", HomeFragmentOne1.title);
		// The page for column three appears as a CategoryFragment once the pending main-thread
		// work has run.
		await(() -> home(main).getCurrentFragment() instanceof CategoryFragment);

		pager.setCurrentItem(2);
		assertEquals("2", selected(bar));
		assertEquals("2", AppContext.getInstance().getNewTag());
		assertEquals("纸尿裤湿巾", HomeFragmentOne1.title);
	}

	/** The columns whose title and underline are both marked. */
	private static String selected(LinearLayout bar) {
		// Appends each index whose title and underline are both selected: column 2 alone gives
		// "2", none gives "", and two columns give both digits.
		String s = "";
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i).findViewById(R.id.title_item).isSelected()
					&& bar.getChildAt(i).findViewById(R.id.view_button_line).isSelected())
				s += i;
		return s;
	}
}
