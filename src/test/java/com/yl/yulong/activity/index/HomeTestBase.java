package com.yl.yulong.activity.index;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yl.yulong.AppContext;
import com.yl.yulong.AppTestBase;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.bang.CategoryFragment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as Android does and drives the home tab's channels. */
public abstract class HomeTestBase extends AppTestBase {

	/** Starts the app, with the seeded member stored for the auto-login or without one. */
	public static MainActivity startMain(boolean member) {
		if (member) {
			AppContext app = AppContext.getInstance();
			app.saveShard("user.userId", "1");
			app.saveShard("user.moblie", "13800138000");
			app.saveShard("user.password", "123456");
		}
		// as after a finger's touch: else a list keeps a selection and jumps back to it on new data
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> bar(main).getChildCount() > 0 && !AppContext.getInstance().getShard("classify").isEmpty()
				&& AppContext.isLogin() == member);
		return main;
	}

	/** waitFor, with the main looper's clock running too (delayed posts, layout, animations). */
	public static void await(BooleanSupplier condition) {
		waitFor(() -> {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	public static LinearLayout bar(MainActivity main) {
		return main.findViewById(R.id.mRadioGroup_content);
	}

	public static HomeFragmentOne1 home(MainActivity main) {
		return (HomeFragmentOne1) main.getSupportFragmentManager().findFragmentByTag("首页");
	}

	/** Taps column i of the channel bar and waits for its goods. */
	public static CategoryFragment channel(MainActivity main, int i) {
		bar(main).getChildAt(i).findViewById(R.id.title_item).performClick();
		await(() -> home(main).getCurrentFragment() instanceof CategoryFragment
				&& ((ListView) home(main).getCurrentFragment().getView().findViewById(R.id.lv_category))
						.getChildCount() > 0);
		return (CategoryFragment) home(main).getCurrentFragment();
	}

	/** Taps item pos of a laid-out list or grid. */
	public static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
	}

	/**
	 * Pulls to refresh and waits until the spinner stops. The spinner's animation, whose end calls the
	 * listener, runs only while Android draws the window, which Robolectric does not: the listener is
	 * called as that end would.
	 */
	public static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
		await(() -> !swipe.canChildScrollUp());
		drag(swipe, 600);
		assertTrue(swipe.isRefreshing());
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		await(() -> !swipe.isRefreshing());
	}

	/** A finger drag of dy pixels down (negative: up) over the middle of v, let go without a fling. */
	public static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() * 3 / 4f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
