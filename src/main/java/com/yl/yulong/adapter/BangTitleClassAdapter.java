/*
 * Lists category rows, each a magenta title and a grid of child items bound by
 * TitleScondClassAdapter, and keeps multi-selection in the static HomeFragmentOne1.idList. A title
 * whose row has no children acts as a selectable leaf: tapping it toggles its own id and rebinds
 * the list. A child tap toggles the child id in multi mode, or shows the child's name in a toast
 * in single mode. The grid's height is computed from measured cells.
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

import com.pelvitec.dframe.ui.toast.ToastUtils;
import com.pelvitec.dframe.util.DensityUtils;
import com.yl.yulong.R;
import com.yl.yulong.activity.index.HomeFragmentOne1;
import com.yl.yulong.model.ClassifySecondModel;

import java.util.List;

public class BangTitleClassAdapter extends BaseAdapter {


	private List<ClassifySecondModel> list;
	private Holder hoder;
	private Context context;
	private boolean single = true;

	public BangTitleClassAdapter(Context context, boolean single){
		this.context = context;
		this.single = single;
	}

	public void setData(List<ClassifySecondModel> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		// setData must be called with a list before the adapter is shown.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){

			hoder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bangclassitem, null);

			hoder.title = (TextView) convertView.findViewById(R.id.bang_title_lv);
			hoder.gridView = (GridView) convertView.findViewById(R.id.bang_grid);

			convertView.setTag(hoder);

		}else {

			hoder = (Holder) convertView.getTag();
		}
			
		hoder.title.setText(list.get(position).name);
		hoder.title.setTextColor(Color.MAGENTA);
		// In multi-select a title with no children is a leaf. It turns gray when its id is in
		// idList and light gray otherwise. Other rows have none, so a recycled row never keeps
		// the previous row's color.
		hoder.title.setBackgroundResource(0);
		if(!single){
			if(list.get(position).thirdlist == null){
				boolean clecked = false;
				for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
					if(HomeFragmentOne1.idList.get(i).equals(list.get(position).id)){
						hoder.title.setBackgroundResource(R.color.gray);
						clecked = true;
						break;
					}else {
						clecked = false;
					}
				}
				if(!clecked){
					hoder.title.setBackgroundResource(R.color.light_gray);
				}
			}
		}
		
		// Registered for every row in both modes, but only leaf titles react: the id is removed
		// from idList if present and appended otherwise, then notifyDataSetChanged redraws every
		// title's background.
		hoder.title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list.get(position).thirdlist == null){
					
					if(HomeFragmentOne1.idList.size() > 0){

						boolean clecked = false;

						for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
							if(HomeFragmentOne1.idList.get(i).equals(list.get(position).id)){
								HomeFragmentOne1.idList.remove(i);
								clecked = true;
								break;
							}else {
								clecked = false;
							}
						}

						if(!clecked){
							HomeFragmentOne1.idList.add(list.get(position).id);
						}

					}else {
						HomeFragmentOne1.idList.add(list.get(position).id);
					}

					notifyDataSetChanged();
				}
			}
		});

		// Created for every row, but attached to the grid only when the row has children.
		final TitleScondClassAdapter sAdapter = new TitleScondClassAdapter(context, single);

		if(list.get(position).thirdlist != null){
			hoder.gridView.setVisibility(View.VISIBLE);
			sAdapter.setPosition(position);
			sAdapter.setData(list.get(position).thirdlist);
			hoder.gridView.setAdapter(sAdapter);

			//主要用于GridView不显示的问题
			int lv_h = 0;
			int count;
			// Rows of three, rounded up: 3 children give 1 row, and 4 give 4 / 3 + 1 = 2.
			if(sAdapter.getCount() % 3 == 0){
				count =  sAdapter.getCount()/3;
			}else {
				count =  sAdapter.getCount()/3 + 1;
			}
			for (int i = 0; i < count; i++) {
				View listItem = sAdapter.getView(i, null, hoder.gridView);
				listItem.measure(0, 0);
				lv_h += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = hoder.gridView.getLayoutParams();
			// Sums one measured cell per row and adds 10 dp of spacing per row.
			params.height = lv_h + DensityUtils.dpToPixel(context, 10.0F) * count;
			hoder.gridView.setLayoutParams(params);

			hoder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
										long id) {
					// pos is the tapped cell, and position is the row captured at bind time. An
					// empty idList skips the search and just adds the id.
					if(!single){
						if(HomeFragmentOne1.idList.size() > 0){

							boolean clecked = false;

							for (int i = 0; i < HomeFragmentOne1.idList.size(); i++) {
								if(HomeFragmentOne1.idList.get(i).equals(list.get(position).thirdlist.get(pos).id)){
									HomeFragmentOne1.idList.remove(i);
									clecked = true;
									break;
								}else {
									clecked = false;
								}
							}

							if(!clecked){
								HomeFragmentOne1.idList.add(list.get(position).thirdlist.get(pos).id);
							}

						}else {
							HomeFragmentOne1.idList.add(list.get(position).thirdlist.get(pos).id);
						}

						// Redraws only this grid's cells, so their border colors follow idList.
						sAdapter.notifyDataSetChanged();
					}else {

					// The context is cast to Activity, so the adapter must be built with one.
					ToastUtils.showToast(true,
							list.get(position).thirdlist.get(pos).name,
							(Activity) context);
					}

				}
			});

			return convertView;
		}else{
			// Leaf rows hide the grid, so a recycled row that showed one does not keep it.
			hoder.gridView.setVisibility(View.GONE);
			return convertView;
		}

	}

	class Holder{

		GridView gridView;
		TextView title;
	}
}
