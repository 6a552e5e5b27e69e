/*
 * Application object that keeps the signed-in user, the rank and other settings as string
 * properties through the inherited property methods, and holds the location manager. saveUser
 * writes every user field under a "user." key and sets the static login flag; getUserInfo rebuilds
 * a UserModel from the same keys only while that flag is set; removeUser clears both. The flag
 * lives only in memory and is reset in init, so stored user data can remain while isLogin is false
 * until saveUser runs again. Static helpers reach the instance through getInstance.
 */
package com.yl.yulong;

import android.app.Activity;
import android.content.Intent;

import com.pelvitec.dframe.DApplication;
import com.tencent.map.geolocation.TencentLocationManager;
import com.yl.yulong.model.RankModel;
import com.yl.yulong.model.UserModel;

import org.apache.http.entity.ContentType;

/**
 * 应用全局对象：本地配置、登录用户、定位管理
 */
public class AppContext extends DApplication {

	/** 本次运行中是否已登录，保存的用户信息在退出登录前一直保留 */
	private static volatile boolean login;

	/**
	 * Created in init and handed out by getmLocationManager.
	 */
	private TencentLocationManager mLocationManager;

	@Override
	protected void init() {
		login = false;
		mLocationManager = TencentLocationManager.getInstance(this);
	}

	public static AppContext getInstance() {
		return (AppContext) getContext();
	}

	/**
	 * 读取配置，没有时为""
	 */
	public String getShard(String key) {
		return getProperty(key);
	}

	public void saveShard(String key, String value) {
		saveProperty(key, value);
	}

	public static void saveConfig(String key, String value) {
		// Static form of saveShard for callers that lack the instance.
		getInstance().saveProperty(key, value);
	}

	/**
	 * 保存用户信息并记为已登录
	 */
	public static void saveUser(UserModel user) {
		AppContext app = getInstance();
		// Each key here is read back by getUserInfo and deleted by removeUser, so renaming one
		// means changing all three places.
		app.saveProperty("user.userId", user.id);
		app.saveProperty("user.moblie", user.mobile);
		app.saveProperty("user.password", user.password);
		app.saveProperty("user.account", user.account);
		app.saveProperty("user.icn", user.icon);
		app.saveProperty("user.sex", user.sex);
		app.saveProperty("user.birthday", user.birthday);
		app.saveProperty("user.cookie", user.cookie);
		app.saveProperty("user.email", user.email);
		app.saveProperty("user.gold", user.gold);
		app.saveProperty("user.rankPoints", user.rank_points);
		app.saveProperty("user.minPoints", user.min_points);
		app.saveProperty("user.maxPoints", user.max_points);
		// Rank fields go through saveIntegral so they share keys with the RankModel update path.
		app.saveIntegral(user.rank_id, user.rank_name, user.discount);
		// Set last, so isLogin turns true only after every field is written.
		login = true;
	}

	/**
	 * 当前登录的用户，未登录时为null
	 */
	public static UserModel getUserInfo() {
		if (!login) {
			return null;
		}
		UserModel user = new UserModel();
		user.id = getProperty("user.userId");
		user.mobile = getProperty("user.moblie");
		user.password = getProperty("user.password");
		user.account = getProperty("user.account");
		user.icon = getProperty("user.icn");
		user.sex = getProperty("user.sex");
		user.birthday = getProperty("user.birthday");
		user.cookie = getProperty("user.cookie");
		user.email = getProperty("user.email");
		user.gold = getProperty("user.gold");
		user.rank_points = getProperty("user.rankPoints");
		user.min_points = getProperty("user.minPoints");
		user.max_points = getProperty("user.maxPoints");
		// Written by saveIntegral, so these reflect the latest rank even if it was updated after
		// login.
		user.rank_id = getProperty("user.rankId");
		user.rank_name = getProperty("user.rankName");
		user.discount = getProperty("user.discount");
		return user;
	}

	public static boolean isLogin() {
		return login;
	}

	public static String getSavedUserId() {
		return getProperty("user.userId");
	}

	/**
	 * 删除保存的用户信息
	 */
	public static void removeUser() {
		// Cleared first, so getUserInfo returns null while keys are still being removed.
		login = false;
		AppContext app = getInstance();
		// Must list every key that saveUser and saveIntegral write; a key left out survives
		// logout.
		for (String key : new String[] { "user.userId", "user.moblie", "user.password",
				"user.account", "user.icn", "user.sex", "user.birthday", "user.cookie",
				"user.email", "user.gold", "user.rankPoints", "user.minPoints",
				"user.maxPoints", "user.rankId", "user.rankName", "user.discount" }) {
			app.removeProperty(key);
		}
	}

	/**
	 * 退出登录
	 */
	public void exit() {
		removeUser();
	}

	/**
	 * 保存会员等级
	 */
	public void saveIntegral(RankModel rank) {
		// Updates only the rank keys; the other user fields stay as they are.
		saveIntegral(rank.rank_id, rank.rank_name, rank.discount);
	}

	private void saveIntegral(String rankId, String rankName, String discount) {
		saveProperty("user.rankId", rankId);
		saveProperty("user.rankName", rankName);
		saveProperty("user.discount", discount);
	}

	/** 当前选中的分类tag */
	public void setNewTag(String tag) {
		saveProperty("newTag", tag);
	}

	public String getNewTag() {
		return getProperty("newTag");
	}

	public void removeNewTag() {
		removeProperty("newTag");
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// Must follow startActivity directly to apply the enter and exit animations to this
		// transition.
		activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	public TencentLocationManager getmLocationManager() {
		return mLocationManager;
	}

	/**
	 * 表单文本的编码
	 */
	public ContentType getContentType() {
		// Tags form text as plain text in UTF-8, so non-ASCII characters are sent as UTF-8.
		return ContentType.create("text/plain", "UTF-8");
	}
}
