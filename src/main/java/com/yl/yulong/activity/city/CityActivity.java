/*
 * Lists cities from the shared list held by MainActivity, with a letter side bar for fast jumps,
 * and stores the tapped city as the current location. init runs findView, which binds views and
 * listeners, then initData, which builds the adapter and wires the side bar. A tap saves the city
 * name and id, calls MainActivity.removeCouny and closes the screen.
 */
package com.yl.yulong.activity.city;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.yulong.AppContext;
import com.yl.yulong.BaseWaitDialogActivity;
import com.yl.yulong.MainActivity;
import com.yl.yulong.R;
import com.yl.yulong.adapter.FriendsAdapter;
import com.yl.yulong.adapter.SortAdapter;
import com.yl.yulong.city.CharacterParser;
import com.yl.yulong.city.Cityinfo;
import com.yl.yulong.city.ClearEditText;
import com.yl.yulong.city.PinyinComparator;
import com.yl.yulong.code.SideBar;
import com.yl.yulong.code.view.PinnedHeaderListView;

import java.util.List;

public class CityActivity extends BaseWaitDialogActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ClearEditText mClearEditText;

	private ImageButton back;
	private SortAdapter adapter;
	private FriendsAdapter mAdapter;
	private PinnedHeaderListView mListView;

	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private List<Cityinfo> SourceDateList;
	//右边的字母
	private SideBar sideBar;
	private TextView dialog;

	private ListView sortListView;


	@Override
	protected void init(Bundle savedInstanceState) {

		// findView must come first, since initData uses the side bar and list it binds.
		findView();
		initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.city_activity;
	}

	private void findView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        back = (ImageButton) findViewById(R.id.back);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

		back.setOnClickListener(this);

		sortListView.setOnItemClickListener(this);
	}

	private void initData() {

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);
		// The list is shared by reference, so the adapter and onItemClick read the same entries.
		SourceDateList = MainActivity.SourceDateList;


		adapterState();

		sortListView.setAdapter(adapter);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			@SuppressLint("NewApi")
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no city starts with the touched letter, so the list keeps its place.
				if(position != -1){
					sortListView.setSelection(position);
				}
			}
		});

	}



	private void adapterState() {
		// Builds the adapter only once; later calls keep it.
		if (adapter == null) {
			adapter = new SortAdapter(this, SourceDateList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes SourceDateList, the same list given to the adapter, so the saved name
		// and id belong to the tapped row.
		AppContext.getInstance().saveShard("location", SourceDateList.get(position).getCity_name());
		AppContext.getInstance().saveShard("locationCode", SourceDateList.get(position).getId());
		MainActivity.removeCouny();
		finish();
	}
}
