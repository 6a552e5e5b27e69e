/*
 * A promotion entry whose image and link paths become full URLs by prepending a fixed site prefix,
 * and which orders by sort_order.
 */
package com.yl.yulong.model;

public class PrefectureModel implements Comparable<PrefectureModel>{
   public String title,img,jumpurl,ctime,mtime,correlation;
   public int sort_order;
	
	/**
	 * Adds no separator, so img must start with '/' to give a well-formed URL; getJumpUrl works
	 * the same way.
	 */
	public String getImage()
	{
		return "http://www.shop.example"+img;
	}
	
	public String getJumpUrl()
	{
		return "http://www.shop.example"+jumpurl;
	}

	/**
	 * Sorts ascending: sort_order 3 against 5 gives -1. It compares instead of subtracting, so
	 * extreme values cannot overflow.
	 */
	@Override
	public int compareTo(PrefectureModel another) {
		if (this.sort_order > another.sort_order) {
			  return 1;
			 } else if (this.sort_order < another.sort_order) {
			  return -1;
			 } else {
			  return 0;
			 }
	}
}
