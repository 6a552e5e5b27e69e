// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (libammsdk, not served by any registry we reach).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {

	/** Whether WeChat (the package com.tencent.mm) is installed on the device. */
	boolean isWXAppInstalled();

	/** Whether the installed WeChat takes requests from this API. */
	boolean isWXAppSupportAPI();

	/** Registers the app id with WeChat; false when WeChat is not installed. */
	boolean registerApp(String appId);

	/** Hands the request to WeChat; false when it could not. */
	boolean sendReq(BaseReq req);
}
