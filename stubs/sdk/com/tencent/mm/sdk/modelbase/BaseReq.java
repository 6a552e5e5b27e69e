// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (libammsdk, not served by any registry we reach).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** A request sent to WeChat by IWXAPI.sendReq. */
public abstract class BaseReq {

	/** Writes the request's fields into the bundle handed to WeChat. */
	public abstract void toBundle(Bundle bundle);
}
