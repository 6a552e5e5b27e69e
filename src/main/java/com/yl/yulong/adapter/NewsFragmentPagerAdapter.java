/*
 * Pager adapter over a caller-supplied list of fragments, saving their state when pages leave and
 * tracking which fragment the pager shows.
 */
package com.yl.yulong.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页栏目页，currentFragment为当前显示的页
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {

	public Fragment currentFragment;

	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
			Context context) {
		super(fm);
		// The caller's list itself is kept, so changes to it need notifyDataSetChanged.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls this for the page now shown; the field stays null until the first call.
		currentFragment = (Fragment) object;
	}
}
