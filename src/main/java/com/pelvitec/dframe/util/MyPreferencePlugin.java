package com.pelvitec.dframe.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvitec.dframe.DApplication;

/**
 * String values in the app's default SharedPreferences. Usable once DApplication.onCreate has run.
 */
public class MyPreferencePlugin {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(DApplication.getContext());
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	/**
	 * Writes at once (commit); a null value removes the key.
	 */
	public static void commitString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
