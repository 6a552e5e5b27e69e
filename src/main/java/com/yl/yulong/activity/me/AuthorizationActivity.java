/*
 * Lets the user type or scan an authorization code and submits it with the stored mobile and
 * password; a successful reply saves the returned rank data and closes the screen. The confirm
 * click checks the input and calls submitRankCode, which posts a RankEvent request whose answer
 * arrives in onEventMainThread. The scan button opens a capture screen with request code 1, and
 * onActivityResult copies its "result" extra into the input field, so a scanned code is still
 * confirmed by hand. Registration with the event engine happens in onResume and is undone in
 * onStop.
 */
package com.yl.yulong.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.StringUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.WebViewActivity3_;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.RankModel;
import com.zxing.activity.CaptureActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 输入授权码界面
 */

@EActivity
public class AuthorizationActivity extends BaseWaitDialogActivity implements IEventLife {
	
	//返回键，标题，右边按钮，如何获得授权码的网页链接，输入授权码的输入框，扫一扫授权码图标
	@ViewById ImageView back;
	@ViewById TextView title,function,authori_how_accredit;
	@ViewById EditText authori_accredit_input;
	@ViewById ImageView authori_accredit_scan;

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.authorization_activity;
	}

	@Override
	public String getActionTitle() {
		return "输入授权码";
	}

	//返回键
	@Click
	void backClicked(){
		onBackPressed();
	}
	
	//确认按钮
	@Click
	void authorization_ok_btnClicked(){
		//获取输入的字符串
		String str=authori_accredit_input.getText().toString(); 
		// Blank input shows a hint toast and sends nothing.
		if(StringUtils.isBlank(str)){
			ToastUtils.showToast(true, "请输入授权码或扫描二维码", this); 
		}else{
			//调用网络请求
			submitRankCode(str);
		}
	}
	
	/**
	 * Reads the stored mobile and password under the keys shown and sends them with the code as
	 * request parameters; the reply is parsed as a single RankModel.
	 */
	private void submitRankCode(String str) {
		//获取当前用户手机号和密码
		String name = AppContext.getInstance().getShard("user.moblie");
		String pwd = AppContext.getInstance().getShard("user.password");
		//调用网络线程直接接收Json为 RankModel 
		RequestEvent<RankModel> event = new RequestEvent<RankModel>();
		event.event = new EventList.RankEvent();
		event.type = new TypeToken<RankModel>() {
		}.getType();
		event.url = "https://www.mall.example/app/rankcode";
		event.put("mobile", name);
		event.put("pwd", pwd);
		event.put("code", str);
		EventEngine.post(event);
	}
	
	//网络请求结果反馈
	public void onEventMainThread(EventList.RankEvent event) {
		// On failure the server message is shown and the screen stays open for another try.
		if (!event.ok) {
			ToastUtils.showToast(false, event.message, this);
		}else{
			RankModel model = event.data.dataSingle;
			// A success without a model still closes the screen, just without saving anything.
			if(model!=null){
				//保存权限
				AppContext.getInstance().saveIntegral(model);
			}
			finish();
		}
	}
	
	//如何获得授权码
	@Click
	void authori_how_accreditClicked(){
		String url = "http://www.mall.example/apphelp/shouquanma"; 
		enterVeb2(url);
	}
	
	/**
	 * Opens the given page in WebViewActivity3_ through the application's start helper.
	 */
	private void enterVeb2(String url){
		AppContext.startActivity(this,
				WebViewActivity3_.intent(this).url(url).get());
	}
	
	//扫一扫
	@Click
	void authori_accredit_scanClicked(){
		openCamera();
	}
	
	//打开扫描界面扫描条形码或二维码
	private void openCamera() {
		Intent openCameraIntent = new Intent();
		openCameraIntent.setClass(this, CaptureActivity.class);
		openCameraIntent.putExtra("zxingTitle", getResources().getString(R.string.scan_text));
		// CLEAR_TOP makes an existing capture screen in the task be reused, closing any screens
		// above it.
		openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(openCameraIntent, 1);
	}
	
	//扫一扫回调，显示内容为输入框
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(requestCode+"**"+resultCode);
		// Only request code 1 is handled; on OK the scanned text goes into the input rather than
		// being submitted.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String resultStr = bundle.getString("result");
				authori_accredit_input.setText(resultStr);
			} else if (resultCode == RESULT_CANCELED) {
				Log.i("xZing", "Cancelled");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and unregistered on stop, so the subscription covers the time
		// the screen is visible.
		register();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegister();
	}

	@Override
	public void register() {
		EventEngine.register(this);	
	}

	@Override
	public void unRegister() {
		EventEngine.uregister(this);
	}

}
