/*
 * Declares empty BaseResultEvent subclasses, one per kind of result, each fixing its payload
 * model. None adds members, so a receiver can tell events apart only by their class.
 */
package com.yl.yulong.event;

import com.pelvitec.dframe.event.BaseResultEvent;
import com.yl.yulong.model.AdModel;
import com.yl.yulong.model.CityModel;
import com.yl.yulong.model.ClassifyModel;
import com.yl.yulong.model.ClassifyThirdModel;
import com.yl.yulong.model.CommodityModel;
import com.yl.yulong.model.InfoModel;
import com.yl.yulong.model.OrderNumModel;
import com.yl.yulong.model.PointsModel;
import com.yl.yulong.model.PrefectureModel;
import com.yl.yulong.model.RankModel;
import com.yl.yulong.model.RecommentGood;
import com.yl.yulong.model.SeckillModel;
import com.yl.yulong.model.ShopStreetModel;
import com.yl.yulong.model.StringModel;
import com.yl.yulong.model.UserIcon;
import com.yl.yulong.model.UserModel;
import com.yl.yulong.model.VerificationSMSModel;

/**
 * 事件列表
 */
public class EventList
{
	/**
	 * Carries the same UserModel payload as UserModelEvent; only the class separates a login
	 * result from other user results.
	 */
	public static class LoginEvent extends BaseResultEvent<UserModel>
	{
	}
	public static class StringModelEvent extends BaseResultEvent<StringModel>
	{
	}
	public static class UserModelEvent extends BaseResultEvent<UserModel>
	{
	}
	/**
	 * PrefectureEvent, RmListEvent, Rm2ListEvent, FreeGain, FsListEvent, TopListEvent and
	 * BrandListEvent all carry PrefectureModel. Code that handles one must name that exact class,
	 * because the payload alone cannot identify the event.
	 */
	public static class PrefectureEvent extends BaseResultEvent<PrefectureModel>
	{
	}
	/**
	 * Carries a raw String, unlike StringModelEvent, whose payload wraps the string in a
	 * StringModel.
	 */
	public static class StringEvent extends BaseResultEvent<String>
	{
	}
	public static class CityEvent extends BaseResultEvent<CityModel>
	{
	}
	public static class RmListEvent extends BaseResultEvent<PrefectureModel>
	{
	}
	public static class Rm2ListEvent extends BaseResultEvent<PrefectureModel>
	{
	}
	public static class FreeGain extends BaseResultEvent<PrefectureModel>
	{
	}
	public static class FsListEvent extends BaseResultEvent<PrefectureModel>
	{
	}
	public static class ReListEvent extends BaseResultEvent<RecommentGood>
	{
	}
	public static class TopListEvent extends BaseResultEvent<PrefectureModel>
	{
	}
	public static class AdListEvent extends BaseResultEvent<AdModel>
	{
	}
	public static class BrandListEvent extends BaseResultEvent<PrefectureModel>
	{
	}
	public static class ClassIfEvent extends BaseResultEvent<ClassifyModel>
	{
	}
	public static class ClassEvent extends BaseResultEvent<ClassifyThirdModel>
	{
	}
	/**
	 * The payload is a ShopStreetModel, which holds a name and a list of PrefectureModel images.
	 */
	public static class DpListEvent extends BaseResultEvent<ShopStreetModel>
	{
	}
	public static class CommodityEvent extends BaseResultEvent<CommodityModel>
	{
	}
	/**
	 * Same payload type as CommodityEvent; the separate class lets a second commodity result be
	 * told apart.
	 */
	public static class CommodityEvent1 extends BaseResultEvent<CommodityModel>
	{
	}
	public static class UserIconEvent extends BaseResultEvent<UserIcon>
	{
	}
	public static class SeckillEvent extends BaseResultEvent<SeckillModel>
	{
	}
	public static class VerifySMSEvent extends BaseResultEvent<VerificationSMSModel>
	{
	}
	public static class RankEvent extends BaseResultEvent<RankModel>
	{
	}
	public static class PointsEvent extends BaseResultEvent<PointsModel>
	{
	}
	public static class OrderNumEvent extends BaseResultEvent<OrderNumModel>
	{
	}
	public static class InfoEvent extends BaseResultEvent<InfoModel>
	{
	}
}
