/*
 * Drives the buy panel that opens over a channel's goods list. openPanel taps the second header
 * tile of a channel page and waits for the attribute groups, and attrs reaches the tile grid of
 * one group inside the panel's list. One test logs in as a member, adds two pieces with a size and
 * a style chosen, and after a pull-to-refresh checks that the shown stock fell by two. The other
 * runs logged out and checks the quantity bounds, single selection per group, the ids that
 * getSplitAttr reports and the redirect to login.
 */
package com.yl.yulong.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.LoginActivity_;
import com.yl.yulong.activity.bang.CategoryFragment;
import com.yl.yulong.activity.index.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuFragmentTest extends HomeTestBase {

	/** Opens the buy panel of the seckill goods with groups 尺码 (M/L/XL) and 款式 (男宝/女宝); answers its view. */
	private static View openPanel(CategoryFragment channel) {
		View page = channel.getView();
		// Four tiles mean the header grid is laid out; tap finds its child by position, so the
		// children must exist first.
		await(() -> page.findViewById(R.id.bgv_header_grid) != null
				&& ((GridView) page.findViewById(R.id.bgv_header_grid)).getChildCount() == 4);
		tap((GridView) page.findViewById(R.id.bgv_header_grid), 1);
		// Waits until group 1 shows two tiles and group 0 three, as the panel's groups have. attrs
		// answers null while a row is not yet laid out, and the null checks guard that.
		await(() -> page.findViewById(R.id.mlv_listview) != null && attrs(page, 1) != null
				&& attrs(page, 1).getChildCount() == 2 && attrs(page, 0).getChildCount() == 3);
		// The panel is a child fragment of the channel placed in rl_menu, so its view holds the
		// price, the stock and the buttons.
		return channel.getChildFragmentManager().findFragmentById(R.id.rl_menu).getView();
	}

	private static GridView attrs(View page, int group) {
		ListView groups = page.findViewById(R.id.mlv_listview);
		// A ListView makes rows only for laid-out positions, so a group index at or past the child
		// count gives null instead of an exception.
		return group < groups.getChildCount() ? (GridView) groups.getChildAt(group).findViewById(R.id.bgv_item) : null;
	}

	@Test
	public void memberPutsChosenSeckillGoodsInCart() throws Exception {
		MainActivity main = startMain(true);
		CategoryFragment channel = channel(main, 2);
		View page = openPanel(channel);
		assertEquals("￥49.00", text(page, R.id.tv_product_price));
		// The stock is read before the purchase so that the final assertion can compare against
		// it.
		int stock = Integer.parseInt(text(page, R.id.tv_num));
		page.findViewById(R.id.tv_add_cart).performClick();
		assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
		tap(attrs(page, 0), 1);
		tap(attrs(page, 1), 0);
		// The plus button raises the quantity from one to two, which is the drop in stock that the
		// last line expects.
		page.findViewById(R.id.tv_buy_num_add).performClick();
		page.findViewById(R.id.tv_add_cart).performClick();
		await(() -> "成功加入购物车！".equals(ShadowToast.getTextOfLatestToast()));
		// An empty back stack shows that the panel closed after the add.
		await(() -> channel.getChildFragmentManager().getBackStackEntryCount() == 0);
		pull((SwipeRefreshLayout) channel.getView().findViewById(R.id.swipe_refresh_layout));
		// Reopening after the refresh reads the stock as the server now reports it, for example 10
		// before and 8 after.
		assertEquals(String.valueOf(stock - 2), text(openPanel(channel), R.id.tv_num));
	}

	@Test
	public void quantityStaysWithinOneToStockOneChoicePerGroupAndLoginRequired() {
		MainActivity main = startMain(false);
		CategoryFragment channel = channel(main, 2);
		View page = openPanel(channel);
		MenuFragment menu = (MenuFragment) channel.getChildFragmentManager().findFragmentById(R.id.rl_menu);
		// With nothing chosen, the id string is empty.
		assertEquals("", menu.getSplitAttr(0));
		page.findViewById(R.id.tv_buy_num_minus).performClick();
		assertEquals("不能再减了！", ShadowToast.getTextOfLatestToast());
		int stock = Integer.parseInt(text(page, R.id.tv_num));
		// Pressing plus stock − 1 times brings the quantity from 1 to the stock; with a stock of 5
		// that is four presses. The single toast counted afterwards is the earlier minus warning,
		// so none of these presses shows one.
		for (int i = 1; i < stock; i++)
			page.findViewById(R.id.tv_buy_num_add).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(String.valueOf(stock), text(page, R.id.ed_buy_num));
		page.findViewById(R.id.tv_buy_num_add).performClick();
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		tap(attrs(page, 0), 1);
		tap(attrs(page, 1), 1);
		// Tapping another tile in the size group moves the selection instead of adding one, which
		// the unselected tile and the two-id count confirm.
		tap(attrs(page, 0), 0);
		assertFalse(attrs(page, 0).getChildAt(1).isSelected());
		String[] ids = menu.getSplitAttr(0).split(","), names = menu.getSplitAttr(1).split(",");
		assertEquals(2, ids.length);
		for (int i = 0; i < 2; i++)
			assertEquals(names[i], "尺码".equals(names[i]) ? "2311" : "2322", ids[i]);
		page.findViewById(R.id.tv_add_cart).performClick();
		// When logged out, adding to the cart starts the login screen instead.
		assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
