/*
 * Shows the user's current points and rank and the points and rank of the next level, fetched once
 * when the screen is set up. init sets the title and calls getData, which posts a PointsEvent with
 * the stored mobile and password. onEventMainThread fills the four text views from the returned
 * PointsModel, or shows the server message on failure. A help link opens a web page, and the
 * screen registers with the event engine in onStart and unregisters in onStop.
 */
package com.yl.yulong.activity.me;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.WebViewActivity2_;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.PointsModel;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 积分界面
 */
@EActivity
public class IntegralActivity extends BaseWaitDialogActivity implements IEventLife{
	
	//返回键，标题，右边按钮，积分界面信息
	@ViewById ImageView back;
	@ViewById TextView title,function,setting_integral_present,setting_integral_present_rank,setting_integral_future_rank,setting_integral_future,setting_integral_help;
	@ViewById Button setting_exit_btn; 
	

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
		//调用网络请求
		getData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.me_setting_integral_activity;
	}
	
	@Override
	public String getActionTitle() {
		return "我的积分";
	}
	
	//返回键
	@Click
	void backClicked(){
		onBackPressed();
	}
	
	/**
	 * The reply is parsed as a single PointsModel and delivered as a PointsEvent to
	 * onEventMainThread.
	 */
	private void getData(){
		//获取用户信息
		String mobile = AppContext.getInstance().getShard("user.moblie");
		String pwd = AppContext.getInstance().getShard("user.password");
				
		//组织网络请求
		RequestEvent<PointsModel> event = new RequestEvent<PointsModel>();
		event.event = new EventList.PointsEvent();
		event.type = new TypeToken<PointsModel>() {
		}.getType();
		event.url =  "https://www.mall.example/app/getpoints";
		event.put("mobile", mobile);
		event.put("pwd", pwd);
		EventEngine.post(event);	
	}
	
	public void onEventMainThread(EventList.PointsEvent event) {
		// On failure the views keep their layout text and only the server message is shown.
		if (!event.ok) {
			ToastUtils.showToast(false, event.message, this);
		} else {
			// Each model field goes straight into its text view: current points and rank, then
			// next rank and the points for it.
			PointsModel userInfo = event.data.dataSingle;
			setting_integral_present.setText(userInfo.points);
			setting_integral_present_rank.setText(userInfo.rank_name);
			setting_integral_future_rank.setText(userInfo.next_rank_name);
			setting_integral_future.setText(userInfo.next_points);
		}
	}
	
	//如何提高积分
	@Click
	void setting_integral_helpClicked(){
		// Opens the points help page in WebViewActivity2_ through the application's start helper.
		String url = "http://www.mall.example/apphelp/help7 "; 
		AppContext.startActivity(this,
				WebViewActivity2_.intent(this).url(url).get());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop ties the subscription to the time the
		// screen is visible.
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
