/*
 * Static helpers that turn a province list, a map from province id to its cities and a map from
 * city code to its counties into the lists the city pickers show. Each method expects the map to
 * hold an entry for every key it looks up.
 */
package com.yl.yulong.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityUtils {
	
	/**
	 * Scans every city of every province and keeps the last one whose name is contained in the
	 * city string, so a later match replaces an earlier one. For example, 'Suzhou City' matches a
	 * city named 'Suzhou'. Returns null when nothing matches.
	 */
	public static Cityinfo getCityinfo(List<Cityinfo> province_list,HashMap<String, List<Cityinfo>> city_map,String city){
		Cityinfo city_if = null;
		for (int j = 0; j < province_list.size(); j++) {
			for (int l = 0; l < city_map.get(province_list.get(j).getId())
					.size(); l++) {
				if (city.contains(city_map.get(province_list.get(j).getId())
						.get(l).getCity_name())) {
					city_if = city_map.get(province_list.get(j).getId()).get(l);
				}
			}
		}
		return city_if;
	}
	
	
	/**
	 * Returns a new list holding the same county objects stored under cityCode.
	 */
	public static List<Cityinfo> getCouny(HashMap<String, List<Cityinfo>> couny_map,String cityCode){
		List<Cityinfo> counyList = new ArrayList<Cityinfo>();
		for (int j = 0; j < couny_map.get(cityCode).size(); j++) {
			counyList.add(couny_map.get(cityCode).get(j));
		}
		return counyList;
	}
	
	/**
	 * Flattens the cities into one list in province order, then in each province's own order.
	 */
	public static List<Cityinfo> getCityList(List<Cityinfo> province_list,HashMap<String, List<Cityinfo>> city_map){
		List<Cityinfo> cityList = new ArrayList<Cityinfo>();
		for (int j = 0; j < province_list.size(); j++) {
			for (int l = 0; l < city_map.get(province_list.get(j).getId())
					.size(); l++) {
				cityList.add(city_map.get(province_list.get(j).getId()).get(l));
			}
		}
		return cityList;
	}
	
	/**
	 * Builds a copy of each city carrying only its name and id, plus a sort letter. A pinyin of
	 * 'beijing' gives 'B', and a pinyin starting with anything outside A to Z gives '#'.
	 */
	public static List<Cityinfo> filledData(List<Cityinfo> list,CharacterParser characterParser) {
		List<Cityinfo> mSortList = new ArrayList<Cityinfo>();
		for (int i = 0; i < list.size(); i++) {
			Cityinfo sortModel = new Cityinfo();

			String pinyin = characterParser.getSelling(list.get(i)
					.getCity_name());
			// getSelling must return a non-empty string here, or substring(0, 1) throws.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			sortModel.setCity_name(list.get(i).getCity_name());
			sortModel.setId(list.get(i).getId());
			if (sortString.matches("[A-Z]")) { // 判断拼音的首字母是否在A~Z之间
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

}
