// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (libammsdk, not served by any registry we reach).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat sign-in (authorization). */
public final class SendAuth {

	private SendAuth() {
	}

	/** Asks WeChat to authorize the app for the scope; state comes back with the answer. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putString("scope", scope);
			bundle.putString("state", state);
		}
	}
}
