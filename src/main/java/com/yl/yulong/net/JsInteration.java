/*
 * Lets a WebView page call into the app through the JavaScript bridge, tied to the Activity given
 * at construction. saveUser turns a JSON string into a UserModel with Gson and hands it to
 * AppContext. toindex, forgetpass and exit each do their own step and then close the host
 * Activity, unless that Activity is MainActivity.
 */
package com.yl.yulong.net;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yl.yulong.AppContext;
import com.yl.yulong.MainActivity;
import com.yl.yulong.activity.WebViewActivity2;
import com.yl.yulong.activity.WebViewActivity3;
import com.yl.yulong.activity.me.UpdatePassword_;
import com.yl.yulong.model.UserModel;
import com.yl.yulong.presenter.UserPresenter;

/**
 * js交互类
 */
public class JsInteration {
	private Activity context;
	private UserPresenter mPresenter = new UserPresenter();
	
	
	public JsInteration(Activity context) {
        this.context = context;
    }

    /**
     * 接受原始的user数据并保存
     * @param user
     */
	@JavascriptInterface
    public void saveUser(String user) {
		try {
			// Malformed JSON throws JsonSyntaxException, which the empty catch below swallows, so
			// nothing is saved and the page gets no error.
			UserModel model = new Gson().fromJson(user, UserModel.class);
			AppContext.getInstance().saveUser(model);
		} catch (JsonSyntaxException e) {
		}
	
		
    }

    @JavascriptInterface
    public void toindex() {
    	WebViewActivity2.status=false;
    	WebViewActivity3.status=false;
    	 // MainActivity is kept open, so closing a web screen returns to the screen beneath it.
    	 if(!(context instanceof MainActivity)){
    		 context.finish();
    	    }

    }
    @JavascriptInterface
    public void forgetpass() {
    	  // The password screen is started before the host closes, so the app is never left
    	  // without a screen in between.
    	  AppContext.startActivity(context, UpdatePassword_.intent(context).update(false).get());
    	  if(!(context instanceof MainActivity)){
     		 context.finish();
     	    }
    }

    @JavascriptInterface
    public void exit() {
    	AppContext.getInstance().exit();
    	if(!(context instanceof MainActivity)){
   		 context.finish();
   	    }
    }
}
