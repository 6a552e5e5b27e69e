package com.pelvitec.dframe.util;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp to pixels, rounded.
	 */
	public static int dpToPixel(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
