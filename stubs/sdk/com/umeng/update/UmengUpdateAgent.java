// Stand-in for Umeng's auto-update SDK com.umeng.update.UmengUpdateAgent (not served by any registry we reach): it
// never finds an update, so it never shows the update dialog nor calls its listener.
package com.umeng.update;

import android.content.Context;

/** Checks for a newer version of the app. */
public final class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	/** Checks for an update: the stand-in finds none. */
	public static void update(Context context) {
	}

	/** The update dialog's listener: with no update there is no dialog to call it. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}
}
