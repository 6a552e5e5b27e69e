/*
 * Sets a new password after an SMS code check, either as a change for a logged-in user or as a
 * forgotten-password reset. The SMS button checks the number's presence and length, starts a
 * 120-second countdown and requests a code, which the VerifySMSEvent callback stores in vCode.
 * Submitting validates every field against vCode and against each other. It then posts either a
 * change request, with the stored user id and old password, or a reset request, depending on the
 * update extra. On an "ok" reply the new password is stored locally.
 */
package com.yl.yulong.activity.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.StringModel;
import com.yl.yulong.model.VerificationSMSModel;
import com.yl.yulong.presenter.UserPresenter;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/** 修改密码 */
@EActivity
public class UpdatePassword extends BaseWaitDialogActivity implements IEventLife {
	@ViewById
	ImageView back;
	@ViewById
	TextView title;
	@ViewById
	EditText username, verification_sms, password, accredit,
			verification_password;
	@ViewById
	TextView verification_sms_btn;
	@ViewById
	TextView function;
	/**
	 * True routes submission to editPassword; false routes it to forgetPassword.
	 */
	@Extra
	boolean update;

	private String mobile = "";
	private String pwd = "";
	/**
	 * Holds the submitted password until the reply arrives, because the reply callback gets no
	 * request data.
	 */
	private String newPwd1;
	/**
	 * Empty until a code arrives; cleared on a failed send or when the countdown expires.
	 */
	private String vCode = "";
	private UserPresenter mPresenter = new UserPresenter();

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.modify_password;
	}

	@Override
	public String getActionTitle() {
		return "修改密码";
	}

	@Click
	void backClicked() {
		onBackPressed();
	}

	/** 获取短信验证码 */
	@Click
	void verification_sms_btnClicked() {
		String phoneNumber = username.getText().toString().trim();
		if (StringUtils.isBlank(phoneNumber)) {
			ToastUtils.showToast(false, "请填写手机号码!", this);
		} else if (phoneNumber.length() < 11) {
			ToastUtils.showToast(false, "手机号码不满足11位", this);
		} else {
			// The countdown starts before the reply comes back; a failed send stops it in the
			// VerifySMSEvent callback.
			startTimerTask();
			RequestEvent<VerificationSMSModel> event = new RequestEvent<VerificationSMSModel>();
			event.event = new EventList.VerifySMSEvent();
			event.type = new TypeToken<VerificationSMSModel>() {
			}.getType();
			event.url = "http://app.example/app/mssend";
			event.put("mobile", phoneNumber);
			EventEngine.post(event);
		}
	}

	protected void startTimerTask() {
		// The number field stays locked while a code is pending, so the code stays tied to that
		// number.
		username.setEnabled(false);
		timer = new Timer();
		timerTask = new CountdownTask();
		// First tick after 10 ms, then each second; ticks send 119 down to 0, and 0 ends the
		// countdown after about two minutes.
		timer.schedule(timerTask, 10, 1000);
	}

	/***
	 * 停止计时
	 */
	private void stopTimerTask() {
		username.setEnabled(true);
		verification_sms_btn.setEnabled(true);
		// Restores the button's default label from string resources.
		verification_sms_btn.setText(R.string.hint_w_sms_get);
		cancelTimer();
	}

	private Timer timer;
	private TimerTask timerTask;

	/** 每秒倒计时一次 */
	private class CountdownTask extends TimerTask {
		/**
		 * Decremented before each send, so the first label shows 119.
		 */
		private int secondCount = 120;

		@Override
		public void run() {
			secondCount--;
			handler.sendEmptyMessage(secondCount);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// At zero the countdown ends, inputs are re-enabled and the received code expires.
			if (msg.what <= 0) {
				stopTimerTask();
				vCode = "";
			} else {
				verification_sms_btn.setEnabled(false);
				verification_sms_btn.setText("已发送" + "(" + msg.what + ")");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so it stops posting countdown messages after the activity is
		// destroyed.
		cancelTimer();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public void onEventMainThread(EventList.VerifySMSEvent event) {
		// On failure the countdown stops, the label is restored and the code is cleared, so no
		// typed code can match.
		if (!event.ok) {
			stopTimerTask();
			ToastUtils.showToast(event.ok, "发送失败", this);
			verification_sms_btn.setText(R.string.hint_w_sms_get);
			vCode = "";
		} else {
			ToastUtils.showToast(event.ok, "发送短信成功", this);
			vCode = event.data.dataSingle.verification;
		}
	}

	@Click
	void logoinClicked() {
		String userName = username.getText().toString().trim();
		String verification = verification_sms.getText().toString().trim();
		// The passwords are not trimmed, unlike the number and the code, so leading or trailing
		// spaces count.
		String mpassword = password.getText().toString();
		String verificationPassword = verification_password.getText()
				.toString();
		boolean ver = verdict(userName, verification, mpassword,
				verificationPassword);
		if (ver) {
			if (update)
				editPassword(userName, mpassword);
			else
				forgetPassword(userName, mpassword);
		}
	}

	private void tost(String title) {
		ToastUtils.showToast(false, title, this);
	}

	/**
	 * Checks run in order and only the first failure is shown; for example, a correct code with
	 * mismatched passwords gives the mismatch message and returns false.
	 */
	private boolean verdict(String userName, String verification,
			String mpassword, String verificationPassword) {
		boolean valid = false;
		if (StringUtils.isBlank(userName)) {
			tost("请填写手机号");
		} else if (StringUtils.isBlank(verification)) {
			tost("请填写短信验证码");
		} else if (!vCode.equals(verification)) {
			tost("短信验证码填写错误");
		} else if (StringUtils.isBlank(mpassword)) {
			tost("请填写密码");
		} else if (StringUtils.isBlank(verificationPassword)) {
			tost("请填写确认密码");
		} else if (!mpassword.equals(verificationPassword)) {
			tost("两次输入密码不相同，请确认后继续");
		} else {
			valid = true;
		}
		return valid;
	}

	/** 忘记密码 */
	private void forgetPassword(String mobile, String newPwd) {
		newPwd1 = newPwd;
		RequestEvent<StringModel> event = new RequestEvent<StringModel>();
		event.event = new EventList.StringModelEvent();
		event.url = "https://app.example/app/forgetpwd";
		event.put("mobile", mobile);
		event.put("pwd", newPwd);
		EventEngine.post(event);
	}

	/**
	 * Sends the stored user id and stored old password as pwd, with the new one as newpwd.
	 */
	private void editPassword(String mobile, String newPwd) {
		newPwd1 = newPwd;
		RequestEvent<StringModel> event3 = new RequestEvent<StringModel>();
		event3.event = new EventList.StringModelEvent();
		event3.url = "https://app.example/app/editpwd";
		event3.put("mobile", mobile);
		event3.put("uid", AppContext.getInstance().getShard("user.userId"));
		event3.put("pwd",
				AppContext.getInstance().getShard("user.password"));
		event3.put("newpwd", newPwd);
		EventEngine.post(event3);
	}

	public void onEventMainThread(EventList.StringModelEvent event) {
		// Both requests reply through this event, so either one stores newPwd1 on success; update
		// only chooses the toast text.
		if (event.message.equals("ok")) {
			AppContext.getInstance()
					.saveShard("user.password", newPwd1);
			if (update)
				ToastUtils.showToast(true, "修改成功", this);
			else
				ToastUtils.showToast(true, "密码设置成功", this);
		} else {
			ToastUtils.showToast(false, event.message, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered between onResume and onStop; replies that arrive while the activity is
		// stopped are not handled here.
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
