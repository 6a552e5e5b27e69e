/*
 * Application subclass that records itself in static fields for global access when it is created.
 * It then initialises DHttp, registers with EventEngine and calls the init() hook for subclasses.
 * The two onEvent methods turn request events into DJsonRequest or DJsonRequestFile objects and
 * queue them on the DHttp request queue. It also holds a lazily created static
 * PersistentCookieStore, a cookie and a cookie list set by callers, thin wrappers over
 * MyPreferencePlugin, and a network check.
 */
package com.pelvitec.dframe;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.event.RequestEventFile;
import com.pelvitec.dframe.net.asyn.PersistentCookieStore;
import com.pelvitec.dframe.net.asyn.Tools.ToolNetwork;
import com.pelvitec.dframe.net.request.DJsonRequest;
import com.pelvitec.dframe.net.request.DJsonRequestFile;
import com.pelvitec.dframe.net.request.RequestHandler;
import com.pelvitec.dframe.util.MyPreferencePlugin;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class DApplication extends Application {

	/**
	 * Set in onCreate and null until then, so the static getters and isNetworkReady return or use
	 * null if they are called earlier.
	 */
	static DApplication _context;

	static PersistentCookieStore myCookieStore;

	private Cookie cookie;

	private static Context instance;

	private List<Cookie> cookies;

	/**
	 * Restart-on-crash handler. It builds a one-shot PendingIntent for the package's launch
	 * activity, shows a toast, schedules that intent with AlarmManager and ends the process with
	 * exit status 2. The ELAPSED_REALTIME_WAKEUP trigger is an absolute time since boot, so 800 ms
	 * already lies in the past and AlarmManager delivers the intent as soon as it is set.
	 */
	private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Intent intent = DApplication.this.getApplicationContext().getPackageManager().getLaunchIntentForPackage(DApplication.this.getApplicationContext().getPackageName());
			PendingIntent restartIntent = PendingIntent.getActivity(DApplication.getContext(), 192837, intent, PendingIntent.FLAG_ONE_SHOT);
			String crashReason = "抱歉应用程序出现异常,将重启";
			Toast.makeText(DApplication.getContext(), crashReason, Toast.LENGTH_LONG).show();
			AlarmManager mgr = (AlarmManager) DApplication.this.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 800, restartIntent); // 安排重启应用
			// 退出程序
			System.exit(2);
			defaultUEH.uncaughtException(thread, ex);
		}
	};
	private Thread.UncaughtExceptionHandler defaultUEH;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both static fields must be set before DHttp.init, because getContext() is the value
		// passed to it.
		_context = this;
		instance = this;
		DHttp.init(getContext());
		// 初始化事件模块
		EventEngine.register(this);
		init();
	}

	/**
	 * Empty hook that runs at the end of onCreate, after DHttp and EventEngine are set up, for
	 * subclasses to override.
	 */
	protected void init() {

	}

	/**
	 * 获取ApplicationContext
	 */
	public static Context getCon() {
		return instance;
	}

	/**
	 * 获取当前的context
	 */
	public static synchronized DApplication getContext() {
		return _context;
	}

	/**
	 * cookie持久化用的对象
	 */
	public PersistentCookieStore getCookieStore() {
		// The store is created on the first call and kept in a static field, so every later call
		// on any instance gets the same store.
		if (myCookieStore == null) {
			myCookieStore = new PersistentCookieStore(getContext());
		}
		return myCookieStore;
	}

	public Cookie getCookie() {
		return cookie;
	}

	public void setCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	public List<Cookie> getCookies() {
		return cookies;
	}

	public void setCookies(List<Cookie> cookies) {
		this.cookies = cookies;
	}

	/**
	 * Builds a DJsonRequest from the event's url, type and key, with a RequestHandler around
	 * event.event as its listener. It copies every entry of event.params into the request's
	 * parameters, queues the request on DHttp, then passes the event to EventEngine.cancel.
	 * event.params must not be null.
	 */
	public <T> void onEvent(RequestEvent<T> event) {
		DJsonRequest<T> request;
		RequestHandler<T> handler = new RequestHandler<T>(event.event);
		request = new DJsonRequest<T>(event.url, handler, event.type, event.key);
		for (Map.Entry<String, String> item : event.params.entrySet()) {
			request.put(item.getKey(), item.getValue());
		}
		DHttp.getInstance().addToRequestQueue(request);
		EventEngine.cancel(event);
	}

	/**
	 * Same flow as the RequestEvent overload, but it builds a DJsonRequestFile that carries
	 * event.entity instead of a key.
	 */
	public <T> void onEvent(RequestEventFile<T> event) {
		DJsonRequestFile<T> request;
		RequestHandler<T> handler = new RequestHandler<T>(event.event);
		request = new DJsonRequestFile<T>(event.url, handler, event.type, event.entity);
		for (Map.Entry<String, String> item : event.params.entrySet()) {
			request.put(item.getKey(), item.getValue());
		}
		DHttp.getInstance().addToRequestQueue(request);
		EventEngine.cancel(event);
	}

	protected static String getProperty(String key) {
		// A missing key yields an empty string rather than null.
		return MyPreferencePlugin.getString(key, "");
	}

	protected void saveProperty(String key, String value) {
		MyPreferencePlugin.commitString(key, value);
	}

	protected void removeProperty(String key) {
		MyPreferencePlugin.remove(key);
	}

	public static boolean isNetworkReady() {
		// Reads the static application context, so it depends on onCreate having run.
		return ToolNetwork.getInstance().init(_context).isConnected();
	}
}
