/*
 * Registration screen that collects a phone number, SMS code, password and optional baby details,
 * then creates an account and logs in. Requesting a code takes two posted requests: a phone check,
 * then, once that succeeds, the SMS send, which also starts a 120-second countdown driven by a
 * Timer and a Handler. The SMS reply is kept in mSmsModel, and verdict checks the typed code and
 * phone against it before the register request is posted. A successful register reply starts a
 * login through UserPresenter, whose LoginEvent saves the user and closes the screen. The
 * onEventMainThread handlers only receive events between register in onResume and unRegister in
 * onStop.
 */
package com.yl.yulong.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.yl.yulong.code.DateTimePickDialogUtil;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.StringModel;
import com.yl.yulong.model.UserModel;
import com.yl.yulong.model.VerificationSMSModel;
import com.yl.yulong.presenter.UserPresenter;
import com.zxing.activity.CaptureActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 注册
 */
@EActivity
public class RegisterAct extends BaseWaitDialogActivity implements DialogInterface.OnCancelListener,
		IEventLife {

	@Override
	public int getLayoutId() {
		return R.layout.act_register;
	}

	/**
	 * Phone and password carried across requests: mobile is set when a code is requested and again
	 * on register, and both are reused for the SMS send and the follow-up login.
	 */
	private String mobile = "";
	private String pwd = "";

	private UserPresenter mPresenter = new UserPresenter();

	@ViewById
	LinearLayout ll_more_register;
	@ViewById
	TextView tv_more_register;
	@ViewById
	RadioGroup rg_sex;
	@ViewById
	TextView title;
	@ViewById 
	ImageView back;

	@ViewById
	EditText username;
	@ViewById
	EditText password;
	@ViewById
	EditText baby_name;
	@ViewById
	EditText ed_recommendsn;
	@ViewById
	TextView baby_birthday;
	@ViewById
	Button logoin;

	/** 短信 */
	@ViewById
	EditText verification_sms;
	@ViewById
	TextView verification_sms_btn;
	@ViewById
	EditText verification_password;

	/**
	 * Reply of the SMS send request; stays null until a send succeeds.
	 */
	private VerificationSMSModel mSmsModel;

	// 授权码扫描
	@ViewById
	LinearLayout scang_layout;
	@ViewById
	ImageButton scang_btn; // 开始扫描
	@ViewById
	EditText accredit;
	@ViewById
	TextView acquire_accredit;
	@ViewById
	TextView function;
	@ViewById
	RadioButton rb_sex_man;
	@ViewById 
	RadioButton rb_sex_woman;
	
	@ViewById
	EditText ed_tuijianren_phone;

	/**
	 * Label text of the checked sex button, sent as babysex; it starts as the male button's text
	 * in init.
	 */
	private String mSex;

	@Override
	protected void init(Bundle savedInstanceState) {
		title.setText(getActionTitle());
		function.setText("登录");
		mSex=rb_sex_man.getText().toString();
		
				// 选择性别
				rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						// The listener only gets a view id, so the checked button is looked up and
						// compared by reference; any button other than the male one counts as
						// female.
						RadioButton rb_button = (RadioButton) findViewById(id);
						if(rb_button==rb_sex_man){
						  mSex= rb_sex_man.getText().toString();
						}else{
							mSex= rb_sex_woman.getText().toString();
						}
					}
				});
	}

	@Click
	void functionClicked() {
		Intent intent = new Intent(this, LoginActivity_.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.tran_in,R.anim.tran_out);
		finish();
	}

	// 填写更多信息不填写可不用注册
	@Click
	void tv_more_registerClicked() {
		if (ll_more_register.getVisibility() == View.GONE) {
			tv_more_register.setText("收起");
			ll_more_register.setVisibility(View.VISIBLE);
		} else {
			tv_more_register.setText("更多");
			ll_more_register.setVisibility(View.GONE);
		}
	}

	@Click
	void logoinClicked() {
		String userName = username.getText().toString().trim();
		String verification = verification_sms.getText().toString().trim();
		String mpassword = password.getText().toString();
		String verificationPassword = verification_password
				.getText().toString();
		String maccredit = accredit.getText().toString();
		String babyName = baby_name.getText().toString();
		String babySex =  mSex;
		String recommendsn = ed_recommendsn.getText().toString();
		String babyBir = baby_birthday.getText().toString();

		// Only the phone, code and password fields decide validity; the register request is posted
		// only when verdict returns true.
		boolean ver = verdict(userName, verification, mpassword,
				verificationPassword, babyName, babySex, babyBir);
		if (ver) {
			showWaitDialog("正在注册...");
			// Stored so the login after a successful register can reuse the same credentials.
			mobile = userName;
			pwd = mpassword;
			RequestEvent<UserModel> event = new RequestEvent<UserModel>();
			event.event = new EventList.UserModelEvent();
			// The reply is parsed as a list; the UserModelEvent handler reads its first entry as
			// the new user.
			event.type = new TypeToken<List<UserModel>>() {
			}.getType();
			event.url = "https://www.babyapp.example/app/register";
			event.put("mobile", userName);
			event.put("pwd", mpassword);
			// The scanned authorization code is sent only when present, while the other optional
			// fields are always sent, possibly empty.
			if (!StringUtils.isBlank(maccredit))
				event.put("code", maccredit);
			event.put("babyname", babyName);
			event.put("babysex", babySex);
			event.put("recommendsn", recommendsn);
			event.put("babybirthday", babyBir);
			event.put("inviter",ed_tuijianren_phone.getText().toString());
			EventEngine.post(event);
		}
	}

	public void onEventMainThread(EventList.UserModelEvent event) {
		hideWaitDialog();
		if (!event.ok) {
			if (StringUtils.isBlank(event.message))
				tost("服务器维护中，稍后重试！");
			else
				tost(event.message);
		} else {
			// Takes the first returned user, attaches the typed phone and password, and logs in
			// with its id; the wait dialog is already hidden when login starts.
			UserModel user = event.data.dataList.get(0);
			user.mobile = mobile;
			user.password = pwd;
			mPresenter.login(this, user.id + "", mobile, pwd,
					"https://www.babyapp.example/app/getmemberinfo");
		}
	}

	public void onEventMainThread(EventList.LoginEvent event) {
		hideWaitDialog();
		if (!event.ok)
			ToastUtils.showToast(event.ok, event.message, this);
		else {
			// Persists the user from the login reply and ends registration.
			AppContext.saveUser(event.data.dataSingle);
			finish();
		}
	}

	private void tost(String title) {
		ToastUtils.showToast(false, title, this);
	}

	/**
	 * Checks run in order and the first failure shows its own toast, so at most one message
	 * appears. For example, a correct code with the phone edited after sending fails the
	 * phone-match step, and a 5-character password such as "abc12" fails the length step.
	 */
	private boolean verdict(String userName, String verification,
			String mpassword, String verificationPassword, String babyName,
			String babySex, String babyBir) {
		boolean result = false;
		if (!StringUtils.isMobileNo(userName)) {
			tost("请填写正确手机号！");
		} else if (StringUtils.isBlank(verification)) {
			tost("请填写短信验证码!");
		} else if (!(mSmsModel != null && mSmsModel.isCodeTrue(verification))) {
			tost("短信验证码填写错误!");
		} else if (!mSmsModel.isSendTelCheck(userName)) {
			tost("电话号码已改变，请重新获取！");
		} else if (StringUtils.isBlank(mpassword) || mpassword.length() < 6) {
			tost("请填写正确密码!");
		} else if (StringUtils.isBlank(verificationPassword)) {
			tost("请填写确认密码");
		} else if (!mpassword.equals(verificationPassword)) {
			tost("两次输入密码不相同，请确认后继续");
		} else {
			result = true;
		}
		return result;
	}

	@Click
	void scang_layoutClicked() {
		scanCapture();
	}

	@Click
	void scang_btnClicked() {
		scanCapture();
	}

	@Click
	void accreditClicked() {
		scanCapture();
	}

	@Click
	void acquire_accreditClicked() {// 获取授权码
		String url = "http://www.babyapp.example/apphelp/shouquanma";
		enterVeb2(url);
	}

	@Click
	void baby_birthdayClicked() {
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				this, baby_birthday.getText().toString());
		dateTimePicKDialog.dateTimePicKDialog(baby_birthday);
	}

	/**
	 * Request code 1 ties the scanner result to the authorization-code branch in onActivityResult.
	 */
	private void scanCapture() {
		Intent intent = new Intent();
		intent.setClass(RegisterAct.this, CaptureActivity.class);
		intent.putExtra("zxingTitle", getResources()
				.getString(R.string.scan_text));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		System.out.println(requestCode + "**" + resultCode);
		switch (requestCode) {
		case 1: // 授权码扫描
			if (resultCode == RESULT_OK) {
				// The scanner's "result" extra fills the authorization-code field, which
				// logoinClicked later sends as code.
				accredit.setText(intent.getExtras().getString("result"));
			} else if (resultCode == RESULT_CANCELED) {
				Log.i("xZing", "Cancelled");
				ToastUtils.showToast(false, "授权码扫描失败", this);

			}
			break;
		default:
			break;
		}
	}

	private void enterVeb2(String url) {
		AppContext.startActivity(this, WebViewActivity3_.intent(this).url(url)
				.get());
	}

	public void onEventMainThread(EventList.StringModelEvent event) {
		hideWaitDialog();
		// A passing phone check starts the countdown at once and then asks for the SMS to the
		// number kept in mobile.
		if (event.ok) {
			startTimerTask();
			RequestEvent<VerificationSMSModel> event2 = new RequestEvent<VerificationSMSModel>();
			event2.event = new EventList.VerifySMSEvent();
			event2.type = new TypeToken<VerificationSMSModel>() {
			}.getType();
			event2.url = "http://www.babyapp.example/app/mssend";
			event2.put("mobile", mobile);
			EventEngine.post(event2);
		} else {
			tost(event.message);
		}
	}

	protected void startTimerTask() {
		// The phone field is locked while the countdown runs so the number cannot change mid-send;
		// stopTimerTask unlocks it.
		username.setEnabled(false);
		timer = new Timer();
		timerTask = new CountdownTask();
		// First tick after 10 ms, then one per second on the Timer's own thread.
		timer.schedule(timerTask, 10, 1000);
	}

	private void stopTimerTask() {
		username.setEnabled(true);
		verification_sms_btn.setEnabled(true);
		verification_sms_btn.setText(R.string.hint_w_sms_get);
		cancelTimer();
	}

	public void onEventMainThread(EventList.VerifySMSEvent event) {
		if (!event.ok) {
			// A failed send ends the countdown early and re-enables the phone field and the send
			// button.
			stopTimerTask();
			ToastUtils.showToast(event.ok, "发送失败", this);
			verification_sms_btn.setText(R.string.hint_w_sms_get);
		} else {
			ToastUtils.showToast(event.ok, "发送短信成功", this);
			mSmsModel = event.data.dataSingle;
		}

	}

	@Click
	public void verification_sms_btnClicked() {
		// Saved before the check so the phone-check reply handler can send the SMS to the same
		// number.
		mobile = username.getText().toString().trim();
		if (!StringUtils.isMobileNo(mobile)) {
			tost("请填写正确手机号！");
		} else {
			checkPhone();
		}
	}

	private void checkPhone() {
		showWaitDialog("检查手机号...");
		RequestEvent<StringModel> event = new RequestEvent<StringModel>();
		event.event = new EventList.StringModelEvent();
		event.url = "http://www.babyapp.example/app/yz_tel";
		event.put("mobile", mobile);
		EventEngine.post(event);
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

	private final class CountdownTask extends TimerTask {
		/**
		 * Decremented before each send, so the Handler sees 119 on the first tick and 0 after 120
		 * ticks, about two minutes.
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
			if (msg.what <= 0) {
				stopTimerTask();
			} else {
				verification_sms_btn.setEnabled(false);
				verification_sms_btn.setText("已发送(" + msg.what + ")");
			}
		}
	};
	private Timer timer;

	private TimerTask timerTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no further ticks are scheduled once the screen is destroyed.
		cancelTimer();
	}

	/**
	 * Cancels and clears both the Timer and its task; the null checks make repeated calls
	 * harmless, as when stopTimerTask has already run before onDestroy.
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
	public String getActionTitle() {
		return "新人注册";
	}

	@Override
	public void register() {
		EventEngine.register(this);
	}

	@Override
	public void unRegister() {
		EventEngine.uregister(this);
	}
	@Click
	void backClicked(){
		finish();
	}
	
	@Click
	void tv_register_agreementClicked(){
		// Opens the user agreement page bundled in the app assets in the web view screen, with a
		// fixed title.
		String url = "file:///android_asset/www/user_agreement.htm";
		Intent intent = new Intent(this, WebViewActivity3_.class);
		intent.putExtra("url", url);
		intent.putExtra("titleText", "萌娃之家用户协议");
		AppContext.startActivity(this, intent);
	}
}
