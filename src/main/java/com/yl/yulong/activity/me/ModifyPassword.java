/*
 * Lets the user request an SMS verification code for a phone number, then opens
 * ModifyUpdatePassword_ with that number once the typed code matches the code the server returned.
 * Sending checks the number, starts a 120-second countdown and posts a request event. The
 * countdown runs on a Timer whose task sends each remaining second to a main-thread Handler. The
 * reply reaches onEventMainThread, which stores the code in vCode or, on failure, resets the
 * countdown. vCode, the timer fields and the button state are shared by the click handlers, the
 * event callback and the Handler.
 */
package com.yl.yulong.activity.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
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
import com.yl.yulong.model.VerificationSMSModel;
import com.yl.yulong.presenter.UserPresenter;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改密码（发短信）界面
 */
@EActivity
public class ModifyPassword extends BaseWaitDialogActivity implements IEventLife {

	@ViewById
	ImageView back;
	@ViewById
	TextView function;
	@ViewById
	TextView title;
	@ViewById
	EditText update_mobile_new;
	@ViewById
	EditText update_mobile_verification;
	@ViewById
	EditText update_sms_btn;
	@ViewById
	Button update_mobile_save_btn;

	private String vCode = "";
	private String mobile = "";
	private String pwd = "";

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.update_mobile;
	}

	@Override
	public String getActionTitle() {
		return "绑定新手机";
	}

	@Click
	void update_mobile_save_btnClicked() {
		mobile = update_mobile_new.getText().toString().trim();
		String sms = update_mobile_verification.getText().toString().trim();

		if (StringUtils.isBlank(mobile)) {
			ToastUtils.showToast(false, "请填写手机号", this);
			return;
		}

		if (StringUtils.isBlank(sms)) {
			ToastUtils.showToast(false, "请输入短信验证码", this);
			return;
		}

		// vCode is emptied on a failed send and when the countdown hits zero, so after either of
		// those any typed code, which is non-blank here, is rejected.
		if (!vCode.equals(sms)) {
			ToastUtils.showToast(false, "短信验证码输入错误", this);
			return;
		}

		// The number is passed as the mobile extra, which the next screen sends with the new
		// password.
		AppContext.startActivity(ModifyPassword.this,ModifyUpdatePassword_.intent(this).mobile(mobile).get());

	}

	private UserPresenter mPresenter = new UserPresenter();

	@Click
	void update_sms_btnClicked() {
		String phoneNumber = update_mobile_new.getText().toString().trim();

		EventList.VerifySMSEvent event = new EventList.VerifySMSEvent();

		// Input errors are reported as a failed VerifySMSEvent through the presenter instead of a
		// direct toast.
		if (StringUtils.isBlank(phoneNumber)) {
			event.message = "请填写手机号码!";
			event.ok = false;
			mPresenter.sendToUI(event);
			return;
		}

		// Only a minimum length is checked: "1380013" (7 characters) is refused, but longer or
		// non-digit input passes.
		if (phoneNumber.length() < 11) {
			event.message = "手机号码不满足11位";
			event.ok = false;
			mPresenter.sendToUI(event);
			return;
		}

		// 开始倒计时
		startTimerTask();

		// The reply JSON is parsed into VerificationSMSModel via the type below and delivered as
		// this VerifySMSEvent to onEventMainThread.
		RequestEvent<VerificationSMSModel> event2 = new RequestEvent<VerificationSMSModel>();
		event2.event = new EventList.VerifySMSEvent();
		// 这个里边表示你想接收的类型,通过json转换成这个类型
		event2.type = new TypeToken<VerificationSMSModel>() {
		}.getType();
		event2.url = "http://www.server.example/app/mssend";

		event2.put("mobile", phoneNumber);

		EventEngine.post(event2);
	}

	/**
	 * Runs on the main thread for both server replies and the local input errors above; a failure
	 * stops the countdown and clears any earlier code.
	 */
	public void onEventMainThread(EventList.VerifySMSEvent event) {
		if (!event.ok) {
			stopTimerTask();
			ToastUtils.showToast(event.ok, event.message, this);
			update_sms_btn.setText("发送验证码");
			vCode = "";
			return;
		}
		ToastUtils.showToast(event.ok, "发送短信成功", this);
		// Kept only for the comparison in update_mobile_save_btnClicked.
		vCode = event.data.dataSingle.verification;
	}

	/**
	 * The number field is locked so it cannot change while a code for it is pending.
	 */
	protected void startTimerTask() {
		update_mobile_new.setEnabled(false);
		timer = new Timer();

		timerTask = new CountdownTask();
		// First tick after 10 ms, then every 1000 ms: the count goes 120 to 119, so "已发送(119)"
		// appears almost at once, and the 120th tick sends 0.
		timer.schedule(timerTask, 10, 1000);
	}

	private Timer timer;

	private TimerTask timerTask;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.what;
			// At zero the controls are unlocked and the code expires by clearing vCode.
			if (i <= 0) {
				stopTimerTask();
				vCode = "";
				return;
			}

			update_sms_btn.setEnabled(false);
			update_sms_btn.setText("已发送" + "(" + i + ")");
		}
	};

	private class CountdownTask extends TimerTask {
		/**
		 * Each startTimerTask creates a new task, so every send restarts from 120.
		 */
		private int secondCount = 120;

		@Override
		public void run() {
			--secondCount;
			handler.sendEmptyMessage(secondCount);
		}

	}

	/**
	 * Unlocks the number field and the send button before cancelling, so the user can retry.
	 */
	private void stopTimerTask() {
		update_mobile_new.setEnabled(true);
		update_sms_btn.setEnabled(true);
		update_sms_btn.setText("发送验证码");
		cancelTimer();
	}

	@Click
	void backClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so it no longer posts ticks after the screen is destroyed.
		cancelTimer();
	}

	/**
	 * Fields are nulled after cancelling, so repeated calls from stopTimerTask and onDestroy do
	 * nothing more.
	 */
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
