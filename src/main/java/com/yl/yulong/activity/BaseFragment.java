/*
 * Base fragment that inflates getLayoutId without attaching it, keeps the root for findViewById,
 * and calls init once AndroidAnnotations has injected the views. It registers with EventEngine in
 * onCreate and unregisters in onDestroy, so it receives events for its whole life, not only while
 * visible.
 */
package com.yl.yulong.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvitec.dframe.event.EventEngine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Fragment基类：加载getLayoutId()布局，注入控件后调用init()，存活期间接收事件
 */
@EFragment
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	private View mView;

	public abstract int getLayoutId();

	public abstract void init();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for subclasses that need a context; set on attach.
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventEngine.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(getLayoutId(), container, false);
		return mView;
	}

	/**
	 * AfterViews runs after onCreateView, so init can use injected views and findViewById.
	 */
	@AfterViews
	protected void preInit() {
		init();
	}

	public View findViewById(int id) {
		// Only valid once onCreateView has set mView.
		return mView.findViewById(id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventEngine.uregister(this);
	}
}
