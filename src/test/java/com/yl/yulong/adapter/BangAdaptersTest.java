/*
 * Builds a two-level category list by hand and drives BangClassAdapter and BangTitleClassAdapter
 * through their row views. After each tap it checks the contents and order of the static
 * HomeFragmentOne1.idList, and for title rows it also checks the background colour that marks a
 * selection. Because idList is static, setUp gives each test a new list, so taps in one test never
 * carry into the next.
 */
package com.yl.yulong.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yl.yulong.AppTestBase;
import com.yl.yulong.R;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.model.ClassifySecondModel;
import com.yl.yulong.model.ClassifyThirdModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Multi-select in the category adapters: a tap toggles an id in the shared HomeFragmentOne1.idList. */
public class BangAdaptersTest extends AppTestBase {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		HomeFragmentOne1.idList = new ArrayList<String>();
	}

	private static ClassifySecondModel second(String id, String name, ClassifyThirdModel... thirds) {
		ClassifySecondModel m = new ClassifySecondModel();
		m.id = id;
		m.name = name;
		// A second level without thirds gets null rather than an empty list: "22" is a leaf and
		// "21" holds "211" and "212".
		m.thirdlist = thirds.length == 0 ? null : Arrays.asList(thirds);
		return m;
	}

	private static final List<ClassifySecondModel> DATA = Arrays.asList(second("22", "湿巾"),
			second("21", "纸尿裤", new ClassifyThirdModel("211", "NB码"), new ClassifyThirdModel("212", "S码")));

	private static void tapAll(GridView grid, int... positions) {
		for (int p : positions)
			grid.performItemClick(null, p, p);
	}

	@Test
	public void bangClassGridTapsToggleThirdLevelIds() {
		BangClassAdapter adapter = new BangClassAdapter(activity, false, false);
		adapter.setData(DATA);
		// Position 1 is "21", whose grid holds "211" at 0 and "212" at 1.
		GridView grid = (GridView) adapter.getView(1, null, null).findViewById(R.id.bang_grid);
		tapAll(grid, 0, 1);
		assertEquals(Arrays.asList("211", "212"), HomeFragmentOne1.idList);
		// New ids are added at the end and a second tap removes them. Trace: 0,1 gives [211, 212];
		// 0 gives [212]; 0,1 gives [212, 211] and then [211].
		tapAll(grid, 0);
		assertEquals(Arrays.asList("212"), HomeFragmentOne1.idList);
		tapAll(grid, 0, 1);
		assertEquals(Arrays.asList("211"), HomeFragmentOne1.idList);
	}

	@Test
	public void bangTitleLeafTitlesAndGridTapsToggleIds() {
		BangTitleClassAdapter adapter = new BangTitleClassAdapter(activity, false);
		adapter.setData(DATA);
		View leaf = adapter.getView(0, null, null);
		TextView title = leaf.findViewById(R.id.bang_title_lv);
		title.performClick();
		assertEquals(Arrays.asList("22"), HomeFragmentOne1.idList);
		// Binding again with the leaf as convertView is what sets the background that shows the
		// selection.
		adapter.getView(0, leaf, null);
		assertEquals(activity.getResources().getColor(R.color.gray), ((ColorDrawable) title.getBackground()).getColor());
		View parent = adapter.getView(1, null, null);
		parent.findViewById(R.id.bang_title_lv).performClick();
		// The parent's title tap at 289 adds nothing. Taps 1, 0, 1 add "212", add "211" and remove
		// "212", which leaves [22, 211].
		tapAll((GridView) parent.findViewById(R.id.bang_grid), 1, 0, 1);
		assertEquals(Arrays.asList("22", "211"), HomeFragmentOne1.idList);
		// A second tap on the leaf title removes "22", and rebinding turns its background
		// light_gray.
		title.performClick();
		adapter.getView(0, leaf, null);
		assertEquals(Arrays.asList("211"), HomeFragmentOne1.idList);
		assertEquals(activity.getResources().getColor(R.color.light_gray), ((ColorDrawable) title.getBackground()).getColor());

		// With the flag true, tapping "212" shows its name as a toast and leaves idList at [211].
		BangTitleClassAdapter single = new BangTitleClassAdapter(activity, true);
		single.setData(DATA);
		tapAll((GridView) single.getView(1, null, null).findViewById(R.id.bang_grid), 1);
		assertEquals("S码", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("211"), HomeFragmentOne1.idList);
	}
}
