// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (not served by any registry we reach): it collects
// nothing and has no online parameters.
package com.umeng.analytics;

import android.content.Context;

/** Analytics and online parameters. */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	/** The online parameter under key: the stand-in has none, so always "". */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	/** Fetches the online parameters: there are none to fetch. */
	public static void updateOnlineConfig(Context context) {
	}

	/** Saves the session before the process is killed: the stand-in keeps none. */
	public static void onKillProcess(Context context) {
	}
}
