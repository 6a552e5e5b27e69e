/*
 * Builds a home screen of swipeable category pages with a horizontally scrolling tab strip above
 * them, both filled from a category list fetched over the network. onCreateView binds the views,
 * registers with the event engine and calls initData, which posts the category request. The
 * main-thread handler prepends a fixed first entry, builds one page per entry and then one tab per
 * entry from the same list, so tab index i and page index i name the same category. Tab clicks and
 * page swipes both write the chosen category's id to the application's tag, clear the static
 * idList and set the static title, and a page change also re-highlights and centres the matching
 * tab.
 */
package com.yl.yulong.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.event.RequestEvent;
import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.MainActivity;
import com.yl.yulong.activity.bang.CategoryFragment;
import com.yl.yulong.adapter.NewsFragmentPagerAdapter;
import com.yl.yulong.code.Utils;
import com.yl.yulong.code.view.ColumnHorizontalScrollView;
import com.yl.yulong.event.EventList;
import com.yl.yulong.model.ClassifyModel;
import com.yl.yulong.model.ClassifyThirdModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentOne1 extends Fragment {

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private RelativeLayout rl_column;

	/**
	 * Row holding one inflated tab layout per category; a child's index equals its category's
	 * index in userChannelList and its pager position.
	 */
	private LinearLayout mRadioGroup_content;
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/**
	 * Screen width in pixels, read in initData; selectTab uses half of it to centre the chosen
	 * tab.
	 */
	private int mScreenWidth = 0;
	private ViewPager mViewPager;
	/**
	 * Pages for the pager, rebuilt by initFragment in the same order as userChannelList.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public static List<ClassifyModel> list1;
	/**
	 * Server categories with the fixed entry inserted at index 0; it stays null until the first
	 * successful response, and the tabs and the page listener that read it only exist after that.
	 */
	private ArrayList<ClassifyThirdModel> userChannelList;
	
	/**
	 * Static, so the value is shared by every instance of this class; it is set on each tab click
	 * and page change.
	 */
	public static String title;
	/**
	 * Replaced by a new empty list in initData and cleared whenever a new category is chosen.
	 */
	public static List<String> idList;
	
 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the root element's layout_ attributes are not applied
		// here.
		View view = inflater
				.inflate(com.yl.yulong.R.layout.home_main_one1, null);
		// Registration comes before initData so the answer to the request posted there can reach
		// onEventMainThread; onDestroy unregisters.
		EventEngine.register(this);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(com.yl.yulong.R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) view
				.findViewById(com.yl.yulong.R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) view.findViewById(com.yl.yulong.R.id.rl_column);
		mViewPager = (ViewPager) view.findViewById(com.yl.yulong.R.id.mViewPager);
		initData();

		return view;
	}

	/**
	 * Must run after the views are bound, because the response handler fills mViewPager and
	 * mRadioGroup_content.
	 */
	public void initData() {
		mScreenWidth = Utils.getScreenWidth(getActivity());		
		idList = new ArrayList<String>();
		
		getClassData();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/** 获取栏目 */
	private void getClassData() {
		// The response is parsed through the Gson TypeToken as a list of ClassifyThirdModel and
		// delivered as a ClassEvent to onEventMainThread.
		RequestEvent<ClassifyThirdModel> event = new RequestEvent<ClassifyThirdModel>();
		event.event = new EventList.ClassEvent();
		event.type = new TypeToken<List<ClassifyThirdModel>>() {
		}.getType();
		event.url = "http://www.mall.example/app/getfisrtcate";
		EventEngine.post(event);
	}

	public void onEventMainThread(EventList.ClassEvent event) {
		// On failure only a toast with the server message is shown; no tabs or pages are built.
		if (!event.ok) {
			ToastUtils.showBaseToast(event.message, getActivity());
		} else {

			userChannelList = (ArrayList<ClassifyThirdModel>) event.data.dataList;
			// Inserting at index 0 shifts every server category by one, and initFragment gives
			// that position the HomeFragment_ page; three server categories give four tabs and
			// four pages.
			userChannelList.add(0, new ClassifyThirdModel("0", "今日特价"));
			initFragment();
			initTabColumn();

		}
	}
	
	
	

	/** 初始化Column栏目 */
	private void initTabColumn() {
		// Clears old tabs so a repeated response does not append duplicates.
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth,
				mRadioGroup_content, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout mTabLayout = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(
					com.yl.yulong.R.layout.homefragmentone_title_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			final TextView columnTextView = (TextView) mTabLayout.findViewById(com.yl.yulong.R.id.title_item);
			
			final View view_button_line =  mTabLayout.findViewById(com.yl.yulong.R.id.view_button_line);
			
			// Only the tab at columnSelectIndex starts highlighted, text and underline both; the
			// field keeps the last selected position, so a rebuilt row keeps it.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
				view_button_line.setSelected(true);
			}
			columnTextView.setText(userChannelList.get(i).name);
			
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks every tab, deselecting each title that is not the clicked view; the
					// clicked tab's index i is both its list index and its pager page. Underlines
					// are not touched here.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i).findViewById(com.yl.yulong.R.id.title_item);
						if (localView != v)
							localView.setSelected(false);
						else {
							ClassifyThirdModel channelItem = userChannelList.get(i);
							AppContext.getInstance().setNewTag(String.valueOf(channelItem.id));
							idList.clear();
							title = channelItem.name;
							localView.setSelected(true);
							// When this changes the page, onPageSelected repeats the tag, idList
							// and title updates and calls selectTab, which also moves the
							// underline and scrolls the strip.
							mViewPager.setCurrentItem(i);
						}
					}
					
				}
			});
			// Inserted at index i so child order matches userChannelList.
			mRadioGroup_content.addView(mTabLayout, i, params);
		}
	}
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取当前fragment的实例
	 */
	public Fragment getCurrentFragment() {
		// Page 0, the fixed first entry, yields null; other pages yield the adapter's
		// currentFragment field.
		if (mViewPager.getCurrentItem() > 0) {
			return mPagerAdapter.currentFragment;
		}
		return null;
	}

	/** 选中某一页面 */
	private void selectTab(int tab_postion) {
		// Stored so a rebuilt tab row highlights this position.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int itemWidth = checkView.getMeasuredWidth();
			int itemLeft = checkView.getLeft();
			// Places the tab's centre at the screen centre: a 200px tab at left 900 on a 1080px
			// screen gives 100 + 900 - 540 = 460.
			int scrollX = itemWidth / 2 + itemLeft - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);

		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j).findViewById(com.yl.yulong.R.id.title_item);
			View view_button_line = mRadioGroup_content.getChildAt(j).findViewById(com.yl.yulong.R.id.view_button_line);
			boolean ischeck;
			if (j == tab_postion) {  
				ischeck = true;
			} else {

				ischeck = false;
			}
			// Title and underline follow the same flag, so only the chosen tab shows either.
			view_button_line.setSelected(ischeck);
			checkView.setSelected(ischeck);
		}
	}

	/** 初始化Fragment */
	private void initFragment() {
		fragments.clear();
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			// Position 0 gets HomeFragment_; every other position gets a CategoryFragment whose
			// "tag" argument is its category id as a string.
			if(i==0){
				fragments.add(new HomeFragment_());
			}else{
				 ClassifyThirdModel channelItem = userChannelList.get(i);

				CategoryFragment newfragment = new CategoryFragment();

				Bundle bundle = new Bundle();

				bundle.putString("tag", String.valueOf(channelItem.id));

				newfragment.setArguments(bundle);

				fragments.add(newfragment);
		    }
		}
		// Uses the child fragment manager, since the pages are nested inside this fragment.
		mPagerAdapter = new NewsFragmentPagerAdapter(  getChildFragmentManager(), fragments,getActivity());
			 mViewPager.setAdapter( mPagerAdapter);
		   mViewPager.addOnPageChangeListener(pageListener);
	}

	/**
	 * Pager adapter serving pages straight from the fragments list; instantiateItem returns the
	 * stored fragment, and destroyItem removes the fragment in its own transaction before the
	 * superclass runs.
	 */
	public class ProductFragmentAdapter extends FragmentStatePagerAdapter {

		public ProductFragmentAdapter(FragmentManager fm) {
			super(fm);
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
		public Object instantiateItem(View container, int position) {

			return fragments.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			FragmentManager manager = ((Fragment) object).getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove((Fragment) object);
			trans.commit();
			super.destroyItem(container, position, object);
		}

	}

	/**
	 * Only onPageSelected acts: it applies the click handler's updates for the new position, then
	 * highlights and centres that tab via selectTab.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			ClassifyThirdModel channelItem = userChannelList.get(position);
			AppContext.getInstance().setNewTag(String.valueOf(channelItem.id));
			idList.clear();
			title = channelItem.name;
			selectTab(position);

		}
	};

	/**
	 * Set in initFragment; getCurrentFragment reads its currentFragment field.
	 */
	NewsFragmentPagerAdapter mPagerAdapter;

	@Override
	public void onResume() {
		super.onResume();
		// Clears the main activity's static webStatus flag each time this fragment resumes.
		MainActivity.webStatus = false;
	}

	public void data(String resposeBody) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreateView.
		EventEngine.uregister(this);
	}
}
