package com.pelvitec.dframe;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lazily loading fragment. onCreateView inflates getLayoutId() once into convertView (later calls
 * return the same view) and sets initViewOk. lazyLoad() runs when the view is ready and the
 * fragment is visible to the user (after onActivityCreated, or when a pager shows it), and
 * onInvisible() when a pager hides it; isVisible follows the user-visible hint.
 */
public abstract class DFragment extends Fragment {

	protected View convertView;
	protected Context mContext;
	protected boolean initViewOk;
	protected boolean isVisible;

	public abstract int getLayoutId();

	public abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutId(), container, false);
		}
		initViewOk = true;
		return convertView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * Loads the data; subclasses check initViewOk and isVisible.
	 */
	protected void lazyLoad() {
	}

	protected void onInvisible() {
	}
}
