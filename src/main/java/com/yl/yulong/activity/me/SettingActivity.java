/*
 * Settings screen that shows the stored mobile number and opens the password, mobile, nickname and
 * about screens. Logout asks for confirmation, removes the user and closes the screen. The number
 * is read from shared storage under "user.moblie" in init and again in onResume, so a change made
 * on another screen appears on return.
 */
package com.yl.yulong.activity.me;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.dframe.ui.dialog.MaterialDialog;
import com.pelvitec.dframe.util.StringUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.activity.WebViewActivity2_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置（页面）
 */
@EActivity
public class SettingActivity extends BaseWaitDialogActivity {
	
	@ViewById
	TextView title;
	@ViewById
	ImageView back;
	@ViewById
	TextView function;
	@ViewById
	Button setting_exit_btn;
	@ViewById
	TextView setting_mobile;

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
		
		// The key is spelled "user.moblie", and UpdateAccount reads the same key, so both must
		// change together.
		setting_mobile.setText(AppContext.getInstance().getShard("user.moblie"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.me_setting_activity;
	}

	@Override
	public String getActionTitle() {
		return "设置";
	}

	@Click
	void backClicked() {
		this.onBackPressed();
	}

	@Click
	void setting_amend_passwordClicked() {
		AppContext.startActivity(SettingActivity.this, UpdatePassword_.intent(this).update(true).get());
	}

	@Click
	void setting_mobile_layoutClicked() {
		AppContext.startActivity(SettingActivity.this, UpdateMobile_.intent(this).get());
	}

	@Click
	void setting_introduceClicked() {
		String url = "http://www.server.example/apphelp/aboutyulong";

		AppContext.startActivity(SettingActivity.this, WebViewActivity2_.intent(this).url(url).get());
	}

	@Click
	void setting_amend_accountClicked() {
		AppContext.startActivity(SettingActivity.this, UpdateAccount_.intent(this).get());
	}
	
	@Click
	void setting_exit_btnClicked()
	{
		// When no user is logged in, the exit button does nothing.
		if(AppContext.isLogin())
		{
			new MaterialDialog.Builder(SettingActivity.this)
			.title("系统提示").content("是否退出用户!")
			.positiveText("退出").callback(new MaterialDialog.ButtonCallback() {
				
				@Override
				public void onPositive(MaterialDialog dialog) {
					super.onPositive(dialog);
					
					// The user is removed only when the positive button is pressed.
					AppContext.removeUser();
					
					finish();
				}
				
			})
			.show();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Only a non-blank stored number overwrites the field, so a blank value leaves the text
		// shown before.
		if(!StringUtils.isBlank( AppContext.getInstance().getShard("user.moblie")))
		{
			setting_mobile.setText(AppContext.getInstance().getShard("user.moblie"));
		}
	}
	
}
