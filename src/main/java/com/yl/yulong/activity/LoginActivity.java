/*
 * Login screen: the button stores the typed mobile and password, shows the wait dialog and asks
 * UserPresenter to log in. The result arrives as a LoginEvent on the main thread through
 * EventEngine, registered only between onStart and onStop. Success saves the user with the typed
 * credentials and closes; failure shows a long toast.
 */
package com.yl.yulong.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.UserModel;
import com.yl.yulong.presenter.UserPresenter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录
 */
@EActivity
public class LoginActivity extends BaseWaitDialogActivity implements IEventLife {

	/**
	 * AndroidAnnotations binds these fields to the views whose ids match the field names.
	 */
	@ViewById
	TextView title, function;
	@ViewById
	EditText mobile, password;

	private UserPresenter mPresenter = new UserPresenter();
	private String mMobile, mPassword;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public String getActionTitle() {
		return "登录";
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
		function.setText("注册");
	}

	@Click
	void btn_loginClicked() {
		mMobile = mobile.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces count; only the mobile is.
		mPassword = password.getText().toString();
		showWaitDialog("正在登录...");
		mPresenter.loginApp(mMobile, mPassword);
	}

	/**
	 * 只处理本界面发出的登录，后台自动登录的结果不在这里处理
	 */
	public void onEventMainThread(EventList.LoginEvent event) {
		// mMobile is set only by btn_loginClicked and cleared on failure, so null means no login
		// from this screen is pending.
		if (mMobile == null) {
			return;
		}
		hideWaitDialog();
		if (!event.ok) {
			mMobile = null;
			ToastUtils.showToast(false, event.message, this);
		} else {
			UserModel user = event.data.dataSingle;
			// Saved with the values typed here, because saveUser stores mobile and password too.
			user.mobile = mMobile;
			user.password = mPassword;
			AppContext.saveUser(user);
			finish();
		}
	}

	@Click
	void functionClicked() {
		AppContext.startActivity(this, RegisterAct_.intent(this).get());
		// Closed so that back from the register screen does not return here.
		finish();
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
