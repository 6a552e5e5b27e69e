/*
 * Base screen that sets the layout from getLayoutId, then lets the subclass set up its action bar,
 * then runs the subclass init, in that fixed order on creation.
 */
package com.yl.yulong;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * 带ActionBar的界面基类：设置布局，初始化ActionBar，再初始化界面
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Not assigned in this class; left to subclasses.
	 */
	protected ActionBar actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Comes before init so init can rely on whatever the action bar setup prepared.
		initActionBar();
		init(savedInstanceState);
	}

	protected abstract int getLayoutId();

	protected abstract void initActionBar();

	protected abstract void init(Bundle savedInstanceState);

	/**
	 * 界面标题
	 */
	public String getActionTitle() {
		return String.valueOf(getTitle());
	}
}
