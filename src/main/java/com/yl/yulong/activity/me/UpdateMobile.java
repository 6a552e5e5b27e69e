/*
 * Binds a new phone number after checking an SMS code. The SMS button checks the number locally
 * and then posts a number check. The StringModelEvent callback is shared by that check's reply and
 * the later change-number reply, and the isCheck flag tells them apart. When the check succeeds,
 * the callback starts a 120-second countdown and requests the code, which is stored in vCode.
 * Saving compares the typed code with vCode, then either returns the number to the caller
 * (is_wx_bind) or posts the change with stored credentials.
 */
package com.yl.yulong.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.yl.yulong.model.StringModel;
import com.yl.yulong.model.VerificationSMSModel;
import com.yl.yulong.presenter.UserPresenter;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class UpdateMobile extends BaseWaitDialogActivity implements IEventLife {
	/**
	 * Result extra key under which the new number is returned when is_wx_bind is set.
	 */
	public static final String TEL = "tel";

	@ViewById
	ImageView back;
	@ViewById
	TextView title;
	@ViewById
	EditText update_mobile_new, update_mobile_verification;
	@ViewById
	Button update_mobile_save_btn;
	@ViewById
	EditText update_sms_btn;
	@ViewById
	TextView function;

	/**
	 * When true, saving skips the server call and hands the number back through setResult.
	 */
	@Extra
	boolean is_wx_bind;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Code returned by the SMS request; cleared when the countdown ends or the send fails, so a
	 * code typed after expiry no longer matches.
	 */
	private String vCode = "";
	private String mobile = "";
	private String pwd = "";
	private UserPresenter mPresenter = new UserPresenter();

	/**
	 * Created on the activity's thread, so countdown messages from the Timer thread can update
	 * views here; msg.what carries the seconds left.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// At zero the countdown ends: inputs are re-enabled and the received code expires.
			if (msg.what <= 0) {
				stopTimerTask();
				vCode = "";
			} else {
				update_sms_btn.setEnabled(false);
				update_sms_btn.setText("已发送" + "(" + msg.what + ")");
			}
		}
	};

	/**
	 * True means the next StringModelEvent reply answers the number check; false means it answers
	 * the change request.
	 */
	private boolean isCheck = true;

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
		return "绑定手机号";
	}

	@Click
	void update_mobile_save_btnClicked() {
		// mobile is overwritten with the field's current text, so the number sent or returned is
		// whatever is typed at save time.
		mobile = update_mobile_new.getText().toString().trim();
		String sms = update_mobile_verification.getText().toString().trim();
		if (StringUtils.isBlank(mobile)) {
			ToastUtils.showToast(false, "请填写手机号", this);
		} else if (StringUtils.isBlank(sms)) {
			ToastUtils.showToast(false, "请输入短信验证码", this);
		} else if (!vCode.equals(sms)) {
			ToastUtils.showToast(false, "短信验证码输入错误", this);
		} else {
			if (is_wx_bind) {
				Intent intent = new Intent();
				intent.putExtra(TEL, mobile);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showWaitDialog("正在修改...");
				// Old number, user id and password come from stored values; this key must match
				// the one saveShard writes after a successful change.
				String oldMobile = AppContext.getInstance().getShard(
						"user.moblie");
				pwd = AppContext.getInstance().getShard("user.password");
				RequestEvent<StringModel> event = new RequestEvent<StringModel>();
				event.event = new EventList.StringModelEvent();
				event.url = "https://app.example/app/editmobile";
				event.put("mobile", oldMobile);
				event.put("uid",
						AppContext.getInstance().getShard("user.userId"));
				event.put("pwd", pwd);
				event.put("newmobile", mobile);
				EventEngine.post(event);
			}
		}
	}

	public void onEventMainThread(EventList.StringModelEvent event) {
		hideWaitDialog();
		if (event.message.equals("ok")) {
			// With isCheck true, this is the number-check reply: the flag is flipped so the next
			// reply counts as the change result, then the countdown starts and the code is
			// requested.
			if (isCheck) {
				isCheck = false;
				startTimerTask();
				RequestEvent<VerificationSMSModel> event2 = new RequestEvent<VerificationSMSModel>();
				event2.event = new EventList.VerifySMSEvent();
				event2.type = new TypeToken<VerificationSMSModel>() {
				}.getType();
				event2.url = "http://app.example/app/mssend";
				event2.put("mobile", mobile);
				EventEngine.post(event2);
			} else {
				// Change reply: the new number is persisted, so the next change sends it as the
				// old number.
				AppContext.getInstance().saveShard("user.moblie",
						mobile);
				ToastUtils.showToast(true, "修改成功！", this);
			}
		} else {
			ToastUtils.showToast(false, event.message, this);
		}
	}

	/** 获取短信验证码 */
	@Click
	void update_sms_btnClicked() {
		// Resets the flag so the coming StringModelEvent reply is read as the number check.
		isCheck = true;
		String phoneNumber = update_mobile_new.getText().toString().trim();
		EventList.VerifySMSEvent event1 = new EventList.VerifySMSEvent();
		if (StringUtils.isBlank(phoneNumber)) {
			event1.message = "请填写手机号码！";
			event1.ok = false;
			// Validation failures are wrapped as a failed VerifySMSEvent rather than shown
			// directly.
			mPresenter.sendToUI(event1);
		} else if (!StringUtils.isMobileNo(phoneNumber)) {
			event1.message = "手机号码格式不正确！";
			event1.ok = false;
			mPresenter.sendToUI(event1);
		} else {
			mobile = phoneNumber;
			checkPhone();
		}
	}

	/** 检查手机号 */
	private void checkPhone() {
		showWaitDialog("检查手机号...");
		RequestEvent<StringModel> event = new RequestEvent<StringModel>();
		event.event = new EventList.StringModelEvent();
		event.url = "http://app.example/app/yz_tel";
		event.put("mobile", mobile);
		EventEngine.post(event);
	}

	/** 获取验证码回调事件 */
	public void onEventMainThread(EventList.VerifySMSEvent event) {
		if (!event.ok) {
			stopTimerTask();
			ToastUtils.showToast(event.ok, event.message, this);
			update_sms_btn.setText("发送验证码");
			vCode = "";
		} else {
			ToastUtils.showToast(event.ok, "发送短信成功", this);
			// Kept only for the local comparison made when saving.
			vCode = event.data.dataSingle.verification;
		}
	}

	protected void startTimerTask() {
		// The number field stays locked while a code is pending, so the code stays tied to the
		// checked number.
		update_mobile_new.setEnabled(false);
		timer = new Timer();
		timerTask = new CountdownTask();
		// First tick after 10 ms, then one each second; ticks send 119, 118, … and the 120th sends
		// 0, ending the countdown about two minutes after the start.
		timer.schedule(timerTask, 10, 1000);
	}

	/***
	 * 停止计时
	 */
	private void stopTimerTask() {
		update_mobile_new.setEnabled(true);
		update_sms_btn.setEnabled(true);
		update_sms_btn.setText("");
		cancelTimer();
	}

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

	/***
	 * 返回按钮
	 */
	@Click
	void backClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so it stops posting countdown messages after the activity is
		// destroyed.
		cancelTimer();
	}

	/**
	 * The null checks let this run more than once, for example from stopTimerTask and then again
	 * from onDestroy.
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
		// Registering in onResume and unregistering in onStop means replies that arrive while the
		// activity is stopped are not handled here.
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
