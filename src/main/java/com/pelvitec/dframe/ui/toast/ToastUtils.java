package com.pelvitec.dframe.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * A toast for the result of an action: short when it succeeded, long when it failed.
	 */
	public static void showToast(boolean success, String text, Context context) {
		Toast.makeText(context, text, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public static void showBaseToast(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showBaseToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
