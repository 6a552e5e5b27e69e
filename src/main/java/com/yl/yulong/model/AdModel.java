/*
 * Holds one advertisement: integer id, category and sort order, plus string fields.
 */
package com.yl.yulong.model;

public class AdModel{
	// 广告列表
		public int aid,cat_id,sort_order;
		public String name,img_url,link_url,addtime;
}
