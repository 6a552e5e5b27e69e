/*
 * Shows the message screen: the title comes from getActionTitle, the back button closes the
 * screen, and the activity is subscribed to the event bus between onResume and onStop.
 */
package com.yl.yulong.activity.me;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.IEventLife;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息界面
 */
@EActivity
public class MessageActivity extends BaseWaitDialogActivity implements IEventLife {

	@ViewById
	ImageView back;
	@ViewById
	TextView function;
	@ViewById
	TextView title;
	@ViewById
	ListView me_message_lv;

	@Override
	protected void init(Bundle savedInstanceState) {
		// The title text comes from getActionTitle, so changing the caption only needs that
		// method.
		title.setText(getActionTitle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.me_massage_avtivity;
	}

	@Override
	public String getActionTitle() {
		return "消息";
	}
	
	@Click
	void backClicked()
	{
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscription starts on each resume, and unRegister in onStop removes it when the screen
		// is no longer visible.
		register();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegister();
	}

	@Override
	public void register() 
	{
		EventEngine.register(this);
	}

	@Override
	public void unRegister() 
	{
		EventEngine.uregister(this);
	}
	
}
