package com.yl.yulong;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;
import stub.shop.ShopServer;

/**
 * Runs a test in Robolectric with the shop server stand-in answering, and gives each test a fresh
 * event bus (the default bus is static and would keep the subscribers of earlier tests). Activities a
 * test leaves alive are destroyed after it, so that their countdown timers stop.
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {

	/**
	 * Android's own copy of a few Apache HTTP classes (SSLSocketFactory among them) would meet the app's
	 * Apache HTTP client, which then fails on https; the app's client comes whole from its own jars here.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	private final List<Activity> alive = new ArrayList<>();

	@Before
	public void startShopServer() {
		ShopServer.start();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) { alive.add(activity); }
			public void onActivityDestroyed(Activity activity) { alive.remove(activity); }
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		});
	}

	@After
	public void dropEventBus() throws Exception {
		for (Activity activity : alive) {
			Thread thread = activity instanceof MainActivity ? countdown((MainActivity) activity) : null;
			if (thread != null && thread.isAlive()) {
				// ends the seckill countdown, whose last message needs the live tabs
				((MainActivity) activity).runTime(0);
				thread.join();
				ShadowLooper.idleMainLooper();
			}
		}
		for (Activity activity : new ArrayList<>(alive)) {
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
		}
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** The seckill countdown thread of the main screen, or null before it ran. */
	public static Thread countdown(MainActivity main) throws ReflectiveOperationException {
		Field thread = MainActivity.class.getDeclaredField("mRunTimeThread");
		thread.setAccessible(true);
		return (Thread) thread.get(main);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Lets the main looper run until the condition holds (requests answer off the main thread). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper and the request queue run for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}
}
