package com.pelvitec.dframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with the holder pattern: a subclass makes the item view and its holder once, then
 * binds the holder for each position. The adapter keeps its own copy of the items.
 */
public abstract class DBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;

	private final List<T> mData = new ArrayList<T>();

	public DBaseAdapter(Context context) {
		mContext = context;
	}

	protected abstract View onCreateItemView(ViewGroup parent);

	protected abstract ViewHolder onCreateItemViewHolder(View view);

	protected abstract void onBindItemViewHolder(ViewHolder holder, int position);

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	/**
	 * Replaces the items.
	 */
	public void setData(List<T> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends the items.
	 */
	public void addData(List<T> data) {
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = onCreateItemView(parent);
			holder = onCreateItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		onBindItemViewHolder(holder, position);
		return convertView;
	}

	/**
	 * Holds the item view; subclasses add the child views they bind.
	 */
	public static class ViewHolder {
		public final View itemView;

		public ViewHolder(View view) {
			itemView = view;
		}
	}
}
