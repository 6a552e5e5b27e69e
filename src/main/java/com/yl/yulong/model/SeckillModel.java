/*
 * A flash-sale slot: a time string plus its goods, each of which holds attribute groups of id and
 * value pairs.
 */
package com.yl.yulong.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SeckillModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String time;
	public ArrayList<SeckillGoodModel> goods_list;
	/**
	 * The nested classes are inner, not static, so each instance carries its enclosing object.
	 * Serializing one also serializes that object, which is why every level implements
	 * Serializable.
	 */
	public class SeckillGoodModel implements Serializable{
		private static final long serialVersionUID = 1L;
		public static final String MODEL = "model";
		public String id,class_id,goods_id,goods_name,orprice,img,discount,state,num,start_time,end_time,sellnum,is_overseas,pic,isdel,add_time;
		/**
		 * Each entry is one attribute name with its list of id and value pairs.
		 */
		public ArrayList<AttrvalsModel> goods_arrt;
		public class AttrvalModel implements Serializable{
			private static final long serialVersionUID = 1L;
			public String attrid,attrval;
		}
		public class AttrvalsModel implements Serializable{
			private static final long serialVersionUID = 1L;
			public String attrname;
			public ArrayList<AttrvalModel> attrval;
		}
		/**
		 * Prepends the site prefix with no separator, so img must begin with '/'.
		 */
		public String getImg() {
			return "http://www.shop.example" + img;
		}
	}
}
