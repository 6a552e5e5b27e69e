/*
 * Hosts a tab bar whose tabs come from a string array: the first tab shows the home fragment and
 * every other tab a category fragment. onCreateView inflates the layout itself. initView then
 * builds the fragment class array before adding the tabs, because initTabs reads that array. Tab
 * switches record the selected index and title in static fields.
 */
package com.yl.yulong.activity.index;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvitec.dframe.DFragment;
import com.yl.yulong.R;
import com.yl.yulong.activity.bang.CategoryFragment;
import com.yl.yulong.adapter.HorizintaAdapter;
import com.yl.yulong.code.view.HorizontalListView;
import com.yl.yulong.model.ClassifyModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentOne extends DFragment implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	public static String title;
	FragmentTabHost mTabHost = null;
	private List<ClassifyModel> list;
	private Class<?>[] MainTabFragments;
	private Class<?>[] MainTabFragments1;
	private String[] tab_title;

	public static List<ClassifyModel> list1;
	public static String titleTag = "1";
	HorizintaAdapter adapter;
	HorizontalListView course_listview;
	public static List<String> idList;
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_main_one, null);
		initView(view);
		return view;
	}


	// 初始化TAB栏
	private void initTabs() {
		mTabHost.setup(this.getActivity(), this.getChildFragmentManager(),
				android.R.id.tabcontent);
		int count = MainTabFragments.length;
		mTabHost.getTabWidget().setBackgroundResource(R.color.white);
		// Padding is in pixels: 10 above and below the tab row.
		mTabHost.getTabWidget().setPadding(0, 10, 0, 10);
		for (int i = 0; i < count; i++) {
			// Each tab's tag is its title string.
			TabHost.TabSpec tab = mTabHost.newTabSpec(tab_title[i]);
			View view = View.inflate(getActivity(),
					R.layout.indicator_home_title, null);
			TextView textView = (TextView) view
					.findViewById(R.id.indicator_title);
			textView.setText(tab_title[i]);
			tab.setIndicator(view);
			mTabHost.addTab(tab, MainTabFragments[i], null);
		}
		// The listener is attached after the first tab is selected, so the initial selection
		// doesn't run onTabChanged. Until the user switches tabs, titleTag keeps "1" and title
		// stays null.
		mTabHost.setCurrentTab(0);
		mTabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Marks only the current tab's indicator text as selected and saves its index, as a
		// string, and its title; switching to the third tab sets titleTag to "2".
		int count = mTabHost.getTabWidget().getTabCount();
		for (int i = 0; i < count; i++) {
			final View view = mTabHost.getTabWidget().getChildAt(i);
			if (i == mTabHost.getCurrentTab()) {
				titleTag=i+"";
				title = tab_title[i];
				view.findViewById(R.id.indicator_title).setSelected(true);
			} else {
				view.findViewById(R.id.indicator_title).setSelected(false);
			}
		}
	}

	public void initView(View v) {
		mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		list=new ArrayList<ClassifyModel>();
		// setFragment has to run before initTabs, which reads the class and title arrays it fills.
		setFragment();
		idList=new ArrayList<String>();
		initTabs();
	}

	@Override
	public void onClick(View v) {

	}

	// 创建每个Tab页面
	private void setFragment() {
		// The tab count follows the array length; four titles give HomeFragment_ followed by three
		// CategoryFragment entries.
		tab_title = getResources().getStringArray(R.array.tab_title);
		MainTabFragments = new Class<?>[tab_title.length];
		for (int i = 0; i < tab_title.length; i++) {
			if (i == 0) {
				MainTabFragments[i] = HomeFragment_.class;
			} else {
				MainTabFragments[i] = CategoryFragment.class;
			}
		}
	}

	@Override
	public void init() {
		
	}
}
