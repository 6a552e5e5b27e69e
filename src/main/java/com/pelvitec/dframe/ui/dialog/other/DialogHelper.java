package com.pelvitec.dframe.ui.dialog.other;

import android.content.Context;

public class DialogHelper {

	/**
	 * A new wait dialog with the message; the caller shows and dismisses it.
	 */
	public static WaitDialog getWaitDialog(Context context, String message) {
		return new WaitDialog(context, message);
	}
}
