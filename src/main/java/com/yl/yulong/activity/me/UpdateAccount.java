/*
 * Edits the nickname: the field is prefilled from shared storage, and confirming posts an edit
 * request while a wait dialog is shown. The request carries the stored mobile number, password and
 * user id plus the new name. The reply reaches onEventMainThread while registered, from onStart to
 * onStop; it hides the dialog and, on "ok", saves the name. The account field carries the name
 * from the click to the reply.
 */
package com.yl.yulong.activity.me;

import android.os.Bundle;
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
import org.androidannotations.annotations.ViewById;

/**
 * 修改昵称的界面
 */
@EActivity
public class UpdateAccount extends BaseWaitDialogActivity implements IEventLife {

	@ViewById
	TextView title, function;
	@ViewById
	EditText update_account_tv;
	@ViewById
	ImageView back;

	private String account;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText("修改昵称");

		String name = AppContext.getInstance().getShard("user.account");
		if (!StringUtils.isBlank(name)) {
			update_account_tv.setText(name);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.update_account_activity;
	}

	@Click
	void update_ok_btnClicked()
	{
		account = update_account_tv.getText().toString().trim();

		if (StringUtils.isBlank(account)) 
		{
			ToastUtils.showToast(false, "请输入昵称...",this);
		} 
		else 
		{
			// The dialog can be dismissed by the user; the reply still hides it when it arrives.
			showWaitDialog("正在修改...").setCancelable(true);
			
			// Same "user.moblie" key that SettingActivity reads.
			String mobile = AppContext.getInstance().getShard("user.moblie");
			String pwd =  AppContext.getInstance().getShard("user.password");

			RequestEvent<StringModel> event3 = new RequestEvent<StringModel>();
			event3.event = new EventList.StringModelEvent();
			event3.url = "https://www.server.example/app/editaccount";
			event3.put("mobile", mobile);
			event3.put("pwd", pwd);
			event3.put("uid",  AppContext.getInstance().getShard("user.userId"));
			event3.put("account", account);

			EventEngine.post(event3);
		}
	}
	
	
	public void onEventMainThread(EventList.StringModelEvent event)
	{
		hideWaitDialog();
		
		// Only the exact message "ok" is success; otherwise a fixed failure text is shown instead
		// of the server message.
		if (event.message.equals("ok")) 
		{
			// Saved locally only after the server confirms, so init prefills the new name next
			// time.
			AppContext.getInstance().saveShard("user.account", account);
			ToastUtils.showToast(true, "修改成功！", this);
			
		}
		else
		{
			ToastUtils.showToast(false, "修改失败", this);
		}

	}


	@Click
	void backClicked() {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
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
