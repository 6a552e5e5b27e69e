/*
 * Points and rank data as strings, the payload of PointsEvent.
 */
package com.yl.yulong.model;

public class PointsModel {
    public String  next_points,next_rank_name,points,rank_name;//下一级积分数量,下一级名称,当前可兑换积分,当前等级名称
}
