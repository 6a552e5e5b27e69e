/*
 * Plain data holder for a region's code, name and sort letter.
 */
package com.yl.yulong.city;

/**
 * 地区：编码、名称和拼音首字母
 */
public class Cityinfo {

	private String id;
	private String city_name;
	/**
	 * SortAdapter reads its first character, so it must be non-empty; PinyinComparator puts "#"
	 * last.
	 */
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
