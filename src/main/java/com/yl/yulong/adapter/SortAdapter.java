/*
 * List adapter over cities that shows a letter header above the first city of each letter group.
 * Each row asks getPositionForSection for the first index with its letter and shows the header
 * only when that index is its own. The list must be sorted, for example by PinyinComparator, so
 * each letter's cities sit together.
 */
package com.yl.yulong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.yulong.R;
import com.yl.yulong.city.Cityinfo;

import java.util.List;

/**
 * 按拼音首字母分组的城市列表，每组第一项显示字母
 */
public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private List<Cityinfo> list;

	public SortAdapter(Context mContext, List<Cityinfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Cityinfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Reuses the recycled row when one is given.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, parent, false);
		}
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		TextView name = (TextView) view.findViewById(R.id.city_name);
		Cityinfo city = list.get(position);
		String section = city.getSortLetters();
		// With letters [A, A, B], rows 0 and 2 show "A" and "B"; row 1 finds 0, not 1, and hides
		// its header.
		if (position == getPositionForSection(section.charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(section);
		} else {
			letter.setVisibility(View.GONE);
		}
		name.setText(city.getCity_name());
		return view;
	}

	/**
	 * 首字母为section的第一项的位置，没有时为-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Linear scan from the start, so each row costs up to one pass over the list;
			// sortLetters must be non-empty for charAt(0).
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
