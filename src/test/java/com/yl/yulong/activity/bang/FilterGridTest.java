/*
 * Hosts the tag goods grid fragment in a plain FragmentActivity and runs its filter round trip.
 * The grid pages by drag and resets on init, and the filter button opens ChooseActivity for
 * request 11. The chosen third levels come back as a new tag, and the grid reloads by it. A last
 * step counts classify replies to check that an unknown tag triggers only one more request.
 */
package com.yl.yulong.activity.bang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvitec.dframe.event.EventEngine;
import com.yl.yulong.AppContext;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.choose.ChooseActivity_;
import com.yl.yulong.activity.index.HomeTestBase;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.ClassifySecondModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The goods grid by tag (BangFragmentTest) and its filter screen (ChooseActivity). */
public class FilterGridTest extends HomeTestBase {

	@Test
	public void filterReturnsChosenIdsAsTheGridsNewTag() {
		MainActivity main = startMain(false);
		bar(main).getChildAt(1).findViewById(R.id.title_item).performClick();
		// Nothing in the app hosts this page: a plain activity does, and forwards request 11 as MainActivity would.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BangFragmentTest_ page = new BangFragmentTest_();
		Bundle args = new Bundle();
		args.putString("tag", "1");
		page.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		await(() -> host.findViewById(R.id.bang_pull_refresh_grid) != null
				&& ((GridView) host.findViewById(R.id.bang_pull_refresh_grid)).getCount() == 10);
		GridView grid = host.findViewById(R.id.bang_pull_refresh_grid);
		drag(grid, -3000);
		await(() -> grid.getCount() == 14);
		page.init();
		await(() -> grid.getCount() == 10);

		host.findViewById(R.id.bang_test_filtrate).performClick();
		// The request is raised on the host activity, so the host's shadow records it with request
		// code 11.
		ShadowActivity.IntentForResult filter = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(11, filter.requestCode);
		ChooseActivity_ choose = Robolectric.buildActivity(ChooseActivity_.class, filter.intent).setup().get();
		ListView seconds = choose.findViewById(R.id.choose_lv);
		await(() -> seconds.getChildCount() == 2);
		assertEquals("婴幼儿奶粉", text(seconds.getChildAt(1), R.id.bang_title_lv));
		GridView thirds = (GridView) seconds.getChildAt(1).findViewById(R.id.bang_grid);
		await(() -> thirds.getChildCount() == 3);
		tap(thirds, 0);
		tap(thirds, 1);
		choose.findViewById(R.id.choose_inquire_btn).performClick();
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// The two tapped third levels are joined with a hyphen into AppContext's new tag.
		assertEquals("111-112", AppContext.getInstance().getNewTag());
		((ClassifySecondModel) seconds.getAdapter().getItem(0)).thirdlist = null;
		// Without third levels the row hides its grid, even when reusing a view.
		assertEquals(View.GONE, seconds.getAdapter().getView(0, seconds.getChildAt(1), seconds).findViewById(R.id.bang_grid).getVisibility());

		// Fed back by hand, as MainActivity would forward it, the result reloads the grid with the
		// six goods of the new tag.
		page.onActivityResult(11, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		await(() -> grid.getCount() == 6);
		assertEquals("暖阳宝贝较大婴儿奶粉2段 800g", text(grid.getAdapter().getView(3, null, grid), R.id.tv1));

		// a tag that no category has: the list is asked for once more, not again and again
		ClassifyReplies replies = new ClassifyReplies();
		EventEngine.register(replies);
		Robolectric.buildActivity(ChooseActivity_.class, ChooseActivity_.intent(host).tag("9").get()).setup();
		await(() -> replies.count > 0);
		// Waiting a further second leaves time for any repeat request to show up before the count
		// is checked.
		settle(1000);
		assertEquals(1, replies.count);
	}

	public static class ClassifyReplies {
		int count;

		/**
		 * Counts each classify reply the engine delivers after registration.
		 */
		public void onEventMainThread(EventList.ClassIfEvent event) {
			count++;
		}
	}
}
