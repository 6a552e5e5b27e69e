/*
 * Checks the seckill channel of the home screen. The list's header shows the countdown and seckill
 * goods, rows hold two goods each, and dragging loads more pages until the server has none. Events
 * posted straight to EventEngine drive the header and list. Destroying MainActivity must also end
 * the countdown thread.
 */
package com.yl.yulong.activity.bang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.net.request.DataContainer;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.index.HomeTestBase;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.SeckillModel;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CategoryFragmentTest extends HomeTestBase {

	@Test
	public void seckillCountdownGoodsByTwoNextPagesAndBackToTop() throws Exception {
		MainActivity main = startMain(false);
		CategoryFragment channel = channel(main, 1);
		View page = channel.getView();
		ListView lv = page.findViewById(R.id.lv_category);
		await(() -> lv.findViewById(R.id.tv_product_name) != null);
		assertEquals("暖阳宝贝婴儿配方奶粉1段 800g", text(lv, R.id.tv_product_name));
		assertEquals("已秒35件", text(lv, R.id.tv_product_kell_num));
		assertEquals(4, ((GridView) lv.findViewById(R.id.bgv_header_grid)).getCount());
		// A one-element array lets the lambda keep the time first shown; the two waits prove the
		// countdown has started and then ticks.
		String[] shown = new String[1];
		await(() -> !(shown[0] = time(lv)).equals("000000"));
		await(() -> !time(lv).equals(shown[0]));
		// Each goods row shows two goods, in tv1 and tv1_2.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("暖阳宝贝婴儿配方奶粉1段 800g", text(row, R.id.tv1));
		assertEquals("青禾有机婴儿奶粉1段 900g", text(row, R.id.tv1_2));
		assertEquals(6, lv.getCount());
		// Each upward drag asks for the next page: the first adds two rows, the second gets the
		// no-more-data toast.
		drag(lv, -3000);
		await(() -> lv.getCount() == 8);
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_return_top).getVisibility());
		drag(lv, -3000);
		await(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		page.findViewById(R.id.tv_return_top).performClick();
		await(() -> lv.getFirstVisiblePosition() == 0);
		lv.findViewById(R.id.tv_do_kill).performClick();
		await(() -> channel.getChildFragmentManager().findFragmentById(R.id.rl_menu) != null);

		// a last row of one goods in a view that showed two
		CategoryFragment.CategoryAdapter goods = (CategoryFragment.CategoryAdapter) lv.getAdapter();
		// Reusing a row that showed two goods checks that the second slot is hidden, not left with
		// stale goods.
		goods.getItem(lv.getCount() - 1).towCommodityModel = null;
		View last = goods.getView(lv.getCount() - 1, row, lv);
		assertEquals(View.INVISIBLE, ((View) last.findViewById(R.id.iv2).getParent()).getVisibility());

		// fewer than five seckill goods, then no goods at all
		EventList.SeckillEvent few = new EventList.SeckillEvent();
		few.ok = true;
		few.data = new DataContainer<>();
		few.data.dataSingle = new Gson().fromJson("{\"time\":\"60\",\"goods_list\":[{\"goods_name\":\"a\",\"img\":\"/a.png\"},"
				+ "{\"goods_name\":\"b\",\"img\":\"/b.png\"}]}", SeckillModel.class);
		EventEngine.post(few);
		// The two-goods reply rebuilds the header with a one-cell grid.
		await(() -> lv.findViewById(R.id.bgv_header_grid) != null && ((GridView) lv.findViewById(R.id.bgv_header_grid)).getCount() == 1);
		EventList.CommodityEvent none = new EventList.CommodityEvent();
		none.statusCode = 404;
		EventEngine.post(none);
		// A 404 for the goods leaves the list at a single row.
		assertEquals(1, lv.getCount());

		Thread thread = countdown(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
		// The countdown thread must end within three seconds of the activity's destruction.
		thread.join(3000);
		assertFalse(thread.isAlive());
	}

	private static String time(View v) {
		return text(v, R.id.tv_time_h) + text(v, R.id.tv_time_m) + text(v, R.id.tv_time_s);
	}
}
