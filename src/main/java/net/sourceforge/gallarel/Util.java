/*
 * Reports whether the WeChat client is both installed and supports the open API, asking the given
 * IWXAPI handle.
 */
package net.sourceforge.gallarel;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信工具
 */
public class Util {

	/**
	 * 是否装有支持开放接口的微信
	 */
	public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		// The && stops early, so API support is only asked about once the client is known to be
		// installed.
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}
}
