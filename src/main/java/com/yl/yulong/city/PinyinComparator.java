/*
 * Orders cities by sortLetters, with "#" forced after every other value.
 */
package com.yl.yulong.city;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"排在字母之后
 */
public class PinyinComparator implements Comparator<Cityinfo> {

	@Override
	public int compare(Cityinfo o1, Cityinfo o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			// Plain compareTo would put "#" before "A", as its code is lower; here "#" against "A"
			// returns 1.
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
