/*
 * Helpers for the screen width in pixels and the installed version code.
 */
package com.yl.yulong.code;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 工具类
 */
public class Utils {

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 当前安装的版本号，取不到时为0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
