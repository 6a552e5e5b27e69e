/*
 * Takes a new password twice and requires both entries to be non-blank and equal. It then posts an
 * edit request with the mobile number received as an extra from the SMS screen. The reply arrives
 * as a StringModelEvent in onEventMainThread while the activity is registered, from onResume to
 * onStop. On "ok", passNew, set by the last save click, is stored under user.password and the
 * screen closes.
 */
package com.yl.yulong.activity.me;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.StringUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.StringModel;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改用户密码
 */
@EActivity
public class ModifyUpdatePassword extends BaseWaitDialogActivity implements IEventLife {

	@ViewById
	ImageView back;
	@ViewById
	TextView function;
	@ViewById
	TextView title;
	@ViewById
	EditText update_password_new;
	@ViewById
	EditText update_password_new_affirm;
	@ViewById
	Button update_password_save_btn;
	
	private String passNew;
	
	@Extra
	String mobile;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.update_password;
	}

	@Override
	public String getActionTitle() {
		return "个人信息";
	}

		
	@Click
	void backClicked() {
		onBackPressed();
	}

	
	@Click
	void update_password_save_btnClicked() {
		// Not trimmed, so leading or trailing spaces become part of the password.
		passNew = update_password_new.getText().toString();
		String passaffirm = update_password_new_affirm.getText()
				.toString();
		if (StringUtils.isBlank(passNew)) {
			ToastUtils.showToast(false, "请输入新密码", this);
		} else if (StringUtils.isBlank(passaffirm)) {
			ToastUtils.showToast(false, "请确认新密码", this);
		} else if (!passNew.equals(passaffirm)) {
			ToastUtils.showToast(false, "两次输入密码不相同，请确认后继续", this);
		} else {
			// passaffirm equals passNew at this point, so either could be sent.
			editPassword(passaffirm);
		}
	}

	private void editPassword(String newPwd) 
	{
		RequestEvent<StringModel> event3 = new RequestEvent<StringModel>();
		event3.event = new EventList.StringModelEvent();
		event3.url = "https://www.server.example/app/editpwd";
		// mobile is the extra supplied when this screen was opened.
		event3.put("mobile", mobile);
		event3.put("newpwd", newPwd);
		
		EventEngine.post(event3);
	}

	public void onEventMainThread(EventList.StringModelEvent event) 
	{
		// Only the exact message "ok" counts as success; any other text is shown to the user
		// unchanged.
		if (event.message.equals("ok")) 
		{
			// passNew still holds the value from the click that triggered this request, unless the
			// user pressed save again meanwhile.
			AppContext.getInstance().saveShard("user.password", passNew);
			ToastUtils.showToast(true, "修改成功", this);
			finish();
		} 
		else 
		{
			ToastUtils.showToast(false, event.message, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
