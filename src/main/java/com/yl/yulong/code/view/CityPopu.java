/*
 * Shows a drop-down popup under an anchor view. It lists the current city's counties in a grid,
 * next to the current city name and an entry that opens the full city picker. showPopu must run
 * first, because it builds the views, adapter and window that clearPopu and the click handlers
 * use. Picking a county saves its name and id through AppContext, posts the Cityinfo on
 * EventEngine and closes the popup. Meanwhile a background thread rebuilds SourceDateList with
 * pinyin sort letters and sorts it.
 */
package com.yl.yulong.code.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.util.DensityUtils;
import com.yl.yulong.AppContext;
import com.yl.yulong.R;
import com.yl.yulong.activity.city.CityActivity;
import com.yl.yulong.city.CharacterParser;
import com.yl.yulong.city.CityAdapter;
import com.yl.yulong.city.CityUtils;
import com.yl.yulong.city.Cityinfo;
import com.yl.yulong.city.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CityPopu{
      
	/**
	 * Only stores its arguments; no view or window exists until showPopu runs.
	 */
	public CityPopu(Context context,View view,HashMap<String, List<Cityinfo>> couny_map,String cityCode,String city,HashMap<String, List<Cityinfo>> city_map,List<Cityinfo> province_list){
		this.context = context;
		this.view = view;
		this.couny_map = couny_map;
		this.cityCode = cityCode;
		this.city = city;
		this.city_map = city_map;
		this.province_list = province_list;
	}
	private View view;
	private GridView gridView;
	private TextView presentTv,changeTv;
	private RelativeLayout change_layout;
	/**
	 * list holds the counties shown in the grid, and SourceDateList holds all cities flattened
	 * across provinces.
	 */
	private List<Cityinfo> list,SourceDateList;
	private HashMap<String, List<Cityinfo>> couny_map;
	private String cityCode,city;
	private CityAdapter cityAdapter;
	private HashMap<String, List<Cityinfo>> city_map;
	private PopupWindow popup;
	private Context context;
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	public void clearPopu(){
		popup.dismiss();
	}
	public void showPopu(){
		// These are set before the thread started at the end of this method, because its run
		// method reads both.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		SourceDateList = CityUtils.getCityList(province_list,city_map);
		
		View popu = LayoutInflater.from(context).inflate(R.layout.city_popu, null);
		gridView = (GridView)popu.findViewById(R.id.city_popu_gridView);
		presentTv = (TextView)popu.findViewById(R.id.city_popu_present);
		changeTv = (TextView)popu.findViewById(R.id.city_popu_change);
		change_layout = (RelativeLayout)popu.findViewById(R.id.city_popu_change_layout);
		
		// list also backs the adapter, so a grid position indexes it directly in the click
		// handler.
		list = CityUtils.getCouny(couny_map, cityCode);
		cityAdapter = new CityAdapter(context, list);
		gridView.setAdapter(cityAdapter);
		
		popup = new PopupWindow(popu,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that the outside-touch setting on the next line can
		// close the window.
		popup.setBackgroundDrawable(new BitmapDrawable());// 空的背景
		popup.setOutsideTouchable(true);
		// The width is the screen width minus 10 pixels. With the 5 pixel x offset below, this
		// leaves a 5 pixel margin on each side.
		popup.setWidth(DensityUtils.getScreenWidth(context)-10);
		popup.showAsDropDown(view, 5, 0);
		
		presentTv.setText(city);
		// This must follow the findViewById calls, because it attaches listeners to gridView and
		// change_layout.
		gridClick();
		new Thread(mThread).start();
	}

	private void gridClick(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Stores the county under the keys 'couny' and 'counycode' before posting it, so
				// the saved values are already in place when the event is sent.
				AppContext.getInstance().saveShard("couny", list.get(position).getCity_name());
				AppContext.getInstance().saveShard("counycode", list.get(position).getId());
				EventEngine.post(list.get(position));
				clearPopu();
			}
		});
		
		change_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the activity from the clicked view's context, then closes the popup.
				Intent intent = new Intent(context,CityActivity.class);
				v.getContext().startActivity(intent);
				clearPopu();
			}
		});
	}
	
	/**
	 * Used only as a Runnable: showPopu wraps it in a new Thread on each call.
	 */
	Thread mThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			SourceDateList = CityUtils.getCityList(province_list,city_map);
			
            // Replaces the flat list with copies that carry sort letters, which pinyinComparator
            // then orders.
            SourceDateList = CityUtils.filledData(SourceDateList,characterParser);
			
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
		}
	});
}
