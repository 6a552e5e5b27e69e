/*
 * Base screen without an action bar that sets its layout, calls init, and manages at most one wait
 * dialog at a time. showWaitDialog replaces any open dialog, hideWaitDialog dismisses it, and a
 * user cancel drops the reference through onCancel.
 */
package com.yl.yulong;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelvitec.dframe.ui.dialog.other.DialogHelper;
import com.pelvitec.dframe.ui.dialog.other.WaitDialog;

/**
 * 无ActionBar的界面基类，带等待对话框
 */
public abstract class BaseWaitDialogActivity extends AppCompatActivity implements
		DialogInterface.OnCancelListener {

	/**
	 * The dialog now shown, or null when none is.
	 */
	private WaitDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		init(savedInstanceState);
	}

	protected abstract int getLayoutId();

	protected abstract void init(Bundle savedInstanceState);

	/**
	 * 界面标题
	 */
	public String getActionTitle() {
		return String.valueOf(getTitle());
	}

	/**
	 * 显示等待对话框
	 */
	public WaitDialog showWaitDialog(String message) {
		// Dismisses any previous dialog first so repeated calls never stack dialogs.
		hideWaitDialog();
		mWaitDialog = DialogHelper.getWaitDialog(this, message);
		mWaitDialog.setOnCancelListener(this);
		mWaitDialog.show();
		return mWaitDialog;
	}

	public void hideWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// After a back-key cancel the dialog is already gone, so only the reference is dropped.
		mWaitDialog = null;
	}
}
