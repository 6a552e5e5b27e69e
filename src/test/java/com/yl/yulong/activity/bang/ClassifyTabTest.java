/*
 * Opens the classify tab of MainActivity and walks its three category levels: a radio group of
 * first levels, a list of second levels, and a grid of third levels in each row. Tapping a third
 * level opens the goods screen for its id. A failed classify reply swaps the menu for a retry
 * layout, which the retry button clears again.
 */
package com.yl.yulong.activity.bang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pelvitec.dframe.event.EventEngine;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.commodity.CommodityActivity_;
import com.yl.yulong.activity.index.HomeTestBase;
import com.yl.yulong.adapter.BangClassAdapter;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.ClassifySecondModel;

import org.junit.Test;

/** The classify tab (BangFragment). */
public class ClassifyTabTest extends HomeTestBase {

	@Test
	public void levelsShownThirdLevelOpensGoodsFailureOffersRetry() {
		MainActivity main = startMain(false);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
		await(() -> main.findViewById(R.id.rg_left_class) != null
				&& ((RadioGroup) main.findViewById(R.id.rg_left_class)).getChildCount() == 4);
		RadioGroup first = main.findViewById(R.id.rg_left_class);
		ListView second = main.findViewById(R.id.bang_lv);
		// Each first-level button is itself the text view, so it is looked up by its own id.
		assertEquals("纸尿裤湿巾", text(first.getChildAt(1), first.getChildAt(1).getId()));
		await(() -> second.getChildCount() == 2);
		assertEquals("婴幼儿奶粉", text(second.getChildAt(0), R.id.bang_title_lv));
		assertEquals("辅食营养", text(second.getChildAt(1), R.id.bang_title_lv));

		first.getChildAt(1).performClick();
		await(() -> second.getChildCount() > 0 && "纸尿裤".equals(text(second.getChildAt(0), R.id.bang_title_lv)));
		GridView third = (GridView) second.getChildAt(0).findViewById(R.id.bang_grid);
		await(() -> third.getChildCount() == 3);
		tap(third, 0);
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(CommodityActivity_.class.getName(), goods.getComponent().getClassName());
		// The third level's id travels as the "tag" extra and its name as the title; status 1 is
		// also passed.
		assertEquals("211", goods.getStringExtra("tag"));
		assertEquals("NB码", goods.getStringExtra("titleText"));
		assertEquals(1, goods.getIntExtra("status", 0));
		BangClassAdapter classes = (BangClassAdapter) second.getAdapter();
		((ClassifySecondModel) classes.getItem(1)).thirdlist = null;
		// With no third levels the row hides its grid, even when reusing a view that showed one.
		assertEquals(View.GONE, classes.getView(1, second.getChildAt(0), second).findViewById(R.id.bang_grid).getVisibility());

		EventList.ClassIfEvent failed = new EventList.ClassIfEvent();
		failed.message = "网络不给力";
		EventEngine.post(failed);
		View retry = main.findViewById(R.id.no_list_layout);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bang_menu_layout).getVisibility());
		// Retry asks again; the server answers normally, so the retry layout hides and the menu
		// returns.
		main.findViewById(R.id.no_list_btn).performClick();
		await(() -> retry.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bang_menu_layout).getVisibility());
	}
}
