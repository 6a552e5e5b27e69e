/*
 * Shows category rows, each a magenta title above a grid of child items bound by a fresh
 * ScondClassAdapter. In single mode a child tap opens CommodityActivity_ with that child's id and
 * name. Otherwise the tap toggles the child id in the static HomeFragmentOne1.idList, which the
 * child adapters read to draw selection. The grid's height is computed here from measured cells,
 * assuming three columns.
 */
package com.yl.yulong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvitec.dframe.util.DensityUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.commodity.CommodityActivity_;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.model.ClassifySecondModel;

import java.util.List;

public class BangClassAdapter extends BaseAdapter {

	private List<ClassifySecondModel> list;
	private Holder hoder;
	private Context context;
	/**
	 * True opens the commodity screen on a child tap; false makes child taps toggle selection.
	 */
	private boolean single = true;
	private boolean imageStatus = false;

	/**
	 * Set to the current position at the start of getView, so list.get(pos) there reads the row
	 * being bound.
	 */
	private int pos;

	public BangClassAdapter(Context context, boolean single, boolean imageStatus) {
		this.context = context;
		this.single = single;
		this.imageStatus = imageStatus;
	}

	public void setData(List<ClassifySecondModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Zero rows until setData supplies a list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		this.pos = position;
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.pos = position;
		if (convertView == null) {

			hoder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bangclassitem, null);

			hoder.title = (TextView) convertView.findViewById(R.id.bang_title_lv);
			hoder.gridView = (GridView) convertView.findViewById(R.id.bang_grid);

			convertView.setTag(hoder);

		} else {

			hoder = (Holder) convertView.getTag();
		}

		hoder.title.setText(list.get(pos).name);
		hoder.title.setTextColor(Color.MAGENTA);

		// A row without children shows only its title, and its grid is hidden below.
		if (list.get(pos).thirdlist != null) {
			hoder.gridView.setVisibility(View.VISIBLE);
			final ScondClassAdapter sAdapter = new ScondClassAdapter(context, single, imageStatus);
			sAdapter.setPosition(pos);
			sAdapter.setData(list.get(pos).thirdlist);
			hoder.gridView.setAdapter(sAdapter);

			// 主要用于GridView不显示的问题
			int lv_h = 0;
			int count;
			// Rows of three, rounded up: 7 children give 7 / 3 = 2, plus 1, so 3 rows.
			if (sAdapter.getCount() % 3 == 0) {
				count = sAdapter.getCount() / 3;
			} else {
				count = sAdapter.getCount() / 3 + 1;
			}
			for (int i = 0; i < count; i++) {
				View listItem = sAdapter.getView(i, null, hoder.gridView);
				// Measures cells 0 to count - 1 with no size limit (0, 0) and sums their heights,
				// taking each as one row's height.
				listItem.measure(0, 0);
				lv_h += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = hoder.gridView.getLayoutParams();
			// Adds 10 dp per row: 3 rows of 40 px, at a density where 10 dp is 20 px, come to 120
			// + 60 = 180 px.
			params.height = lv_h + DensityUtils.dpToPixel(context, 10.0F) * count;
			hoder.gridView.setLayoutParams(params);

			hoder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					// Here pos is the tapped cell, and position is the list row fixed when the row
					// was bound.
					if (!single) {
						if (HomeFragmentOne1.idList.size() > 0) {

							boolean clecked = false;

							// Toggle: an id already in idList is removed, otherwise it is
							// appended, so each id appears once; [a, b] with b tapped becomes [a].
							for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
								if (HomeFragmentOne1.idList.get(i).equals(
										list.get(position).thirdlist.get(pos).id)) {
									HomeFragmentOne1.idList.remove(i);
									clecked = true;
									break;
								} else {
									clecked = false;
								}
							}

							if (!clecked) {
								HomeFragmentOne1.idList.add(list.get(position).thirdlist
										.get(pos).id);
							}

						} else {
							HomeFragmentOne1.idList.add(list.get(position).thirdlist.get(
									pos).id);
						}

						// Rebinds the cells so their selected borders follow idList.
						sAdapter.notifyDataSetChanged();
					} else {
						// The context is cast to Activity, so this adapter must be built with one.
						String commodityId = list.get(position).thirdlist.get(pos).id;
						String title = list.get(position).thirdlist.get(pos).name;

						AppContext.startActivity((Activity) context, CommodityActivity_
								.intent((Activity) context).tag(commodityId).titleText(title)
								.status(1).get());
					}

				}
			});

			return convertView;
		} else {
			// Hidden so that a recycled row that had a grid does not keep showing it.
			hoder.gridView.setVisibility(View.GONE);
			return convertView;
		}

	}

	class Holder {

		GridView gridView;
		TextView title;
	}
}
