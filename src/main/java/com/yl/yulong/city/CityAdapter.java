/*
 * Grid adapter that shows each city's name in one cell, reusing recycled cells.
 */
package com.yl.yulong.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.yulong.R;

import java.util.List;

/**
 * 区县网格
 */
public class CityAdapter extends BaseAdapter {

	private Context context;
	private List<Cityinfo> list;

	public CityAdapter(Context context, List<Cityinfo> list) {
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// item_city_grid must have a TextView as its root, since the cast below relies on it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getCity_name());
		return convertView;
	}
}
