/*
 * Supplies the expansion layout to the base fragment, with empty init and click handlers, so it
 * adds no behaviour beyond that layout.
 */
package com.yl.yulong.activity.exp;

import android.view.View;

import com.yl.yulong.R;
import com.yl.yulong.activity.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ExpansionFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.expansion;
	}

	@Override
	public void init() {

	}
}
