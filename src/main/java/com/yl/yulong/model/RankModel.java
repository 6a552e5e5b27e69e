/*
 * Rank id, name and discount as strings, the payload of RankEvent.
 */
package com.yl.yulong.model;

public class RankModel {
	public String  rank_id,rank_name,discount;//等级id,等级名称,等级折扣
}
