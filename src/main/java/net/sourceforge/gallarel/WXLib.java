/*
 * Builds a WeChat SDK API handle for one app id and keeps merchant credentials beside it; the
 * two-argument constructor leaves merchant id, API key and secret null. sendAuth quietly returns
 * when Util reports WeChat missing or unsupported.
 */
package net.sourceforge.gallarel;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

public class WXLib {

	private Activity mContext;
	private String mAppSecret;
	private String mMchId;
	private String mApiKey;
	private WXPayModel mWxPayModel;
	private IWXAPI msgApi;
	private String mAppId;

	public WXLib(Activity context, String appId,String mchId, String apiKey, String appSecret) {
		mContext = context;
		this.mAppId = appId;
		msgApi = WXAPIFactory.createWXAPI(context, mAppId, true);
		this.mApiKey = apiKey;
		this.mMchId = mchId;
		this.mAppSecret = appSecret;
		// This is a static field shared by every instance, so the most recently built instance
		// sets its value.
		Constants.APP_ID = appId;
	}
	public WXLib(Activity context, String appId) {
		this(context,appId,null,null,null);		
	}

	/* Sends a WeChat login authorization request with a random state value. */
	public void sendAuth() {
		if (!Util.isWXAppInstalledAndSupported(this.mContext, this.msgApi)) {
			return;
		}
		final String tempRandom = String
				.valueOf((new SecureRandom()).nextInt(1000000000));
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = tempRandom;
		this.msgApi.registerApp(mAppId);
		this.msgApi.sendReq(req);
	}

}
