// Part of the stand-in for the shop's server (which cannot be had here), started by the tests and the start.
package stub.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Part of the shop server stand-in (see ShopServer): the members, kept in memory (seeded from shop-data.json): registration, SMS codes, login,
 * password/mobile/nickname changes, avatars, points, member ranks by authorisation code, balance,
 * order counts and seckill cart lines.
 */
final class Members {
	/** One member. */
	static final class Member {
		String id, mobile, pwd, account, sex, email, birthday, rankId, gold, money, tonglian, icon;
		int points, payment, shipments, take;
		final List<Map<String, String>> cart = new ArrayList<Map<String, String>>();
	}

	private final Map<String, Member> byId = new LinkedHashMap<String, Member>();
	private final List<JsonObject> ranks = new ArrayList<JsonObject>();
	private final JsonObject rankCodes;
	private final Set<String> usedCodes = new HashSet<String>();
	/** picture path -> uploaded bytes. */
	private final Map<String, byte[]> icons = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextId;

	Members(JsonObject data) {
		for (JsonElement e : data.getAsJsonArray("ranks"))
			ranks.add(e.getAsJsonObject());
		rankCodes = data.getAsJsonObject("rankcodes");
		for (JsonElement e : data.getAsJsonArray("members")) {
			JsonObject o = e.getAsJsonObject();
			Member m = new Member();
			m.id = o.get("id").getAsString();
			m.mobile = o.get("mobile").getAsString();
			m.pwd = o.get("pwd").getAsString();
			m.account = text(o, "account");
			m.sex = text(o, "sex");
			m.email = text(o, "email");
			m.birthday = text(o, "birthday");
			m.rankId = o.get("rank_id").getAsString();
			m.points = o.get("rank_points").getAsInt();
			m.gold = o.get("gold").getAsString();
			m.money = o.get("money").getAsString();
			m.tonglian = o.get("tonglian").getAsString();
			JsonObject orders = o.getAsJsonObject("orders");
			m.payment = orders.get("payment").getAsInt();
			m.shipments = orders.get("shipments").getAsInt();
			m.take = orders.get("take").getAsInt();
			byId.put(m.id, m);
			nextId = Math.max(nextId, Integer.parseInt(m.id));
		}
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private Member byMobile(String mobile) {
		if (mobile != null)
			for (Member m : byId.values())
				if (m.mobile.equals(mobile.trim()))
					return m;
		return null;
	}

	private JsonObject rank(String id) {
		for (JsonObject r : ranks)
			if (r.get("rank_id").getAsString().equals(id))
				return r;
		return ranks.get(0);
	}

	/** The action's reply for the member that the request's mobile and pwd name, else the refusal. */
	Reply signedIn(Map<String, String> p, Function<Member, Reply> action) {
		Member m = byMobile(p.get("mobile"));
		if (m == null)
			return Reply.fail("该手机号未注册");
		if (p.get("pwd") == null || !m.pwd.equals(p.get("pwd")))
			return Reply.fail("密码错误");
		return action.apply(m);
	}

	/** A member as the app's UserModel (UserPresenter.login reads every one of these keys). */
	private JsonObject user(Member m) {
		JsonObject r = rank(m.rankId);
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		o.addProperty("mobile", m.mobile);
		o.addProperty("password", m.pwd);
		o.addProperty("account", m.account);
		o.addProperty("icon", m.icon);
		o.addProperty("email", m.email);
		o.addProperty("sex", m.sex);
		o.addProperty("birthday", m.birthday);
		o.addProperty("rank_points", String.valueOf(m.points));
		o.addProperty("rank_id", r.get("rank_id").getAsString());
		o.addProperty("rank_name", r.get("rank_name").getAsString());
		o.addProperty("min_points", r.get("min_points").getAsString());
		o.addProperty("max_points", r.get("max_points").getAsString());
		o.addProperty("discount", r.get("discount").getAsString());
		o.add("cookie", JsonNull.INSTANCE);
		o.addProperty("gold", m.gold);
		return o;
	}

	private static boolean isMobile(String s) {
		return s != null && s.trim().matches("1\\d{10}");
	}

	/** app/yz_tel: "ok" when the mobile is free to register. */
	Reply mobileFree(String mobile) {
		if (!isMobile(mobile))
			return Reply.fail("手机号码格式不正确");
		if (byMobile(mobile) != null)
			return Reply.fail("该手机号已注册");
		return Reply.ok();
	}

	/** app/mssend: a fresh six-digit code for the mobile, answered as VerificationSMSModel. */
	Reply sendSms(String mobile) {
		if (!isMobile(mobile))
			return Reply.fail("手机号码格式不正确");
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject o = new JsonObject();
		o.addProperty("verification", code);
		o.addProperty("zhctel", mobile.trim());
		return Reply.content(o);
	}

	/** Checks an authorisation code; null when usable, else the refusal. */
	private Reply codeRefusal(String code) {
		if (!rankCodes.has(code))
			return Reply.fail("授权码不存在");
		if (usedCodes.contains(code))
			return Reply.fail("授权码已被使用");
		return null;
	}

	/** Uses an authorisation code: the member takes its rank and its points. */
	private void useCode(Member m, String code) {
		JsonObject c = rankCodes.getAsJsonObject(code);
		usedCodes.add(code);
		m.rankId = c.get("rank_id").getAsString();
		m.points += c.get("points").getAsInt();
	}

	/** app/register: a new member (with an optional authorisation code), answered as a one-item list. */
	Reply register(Map<String, String> p) {
		String mobile = p.get("mobile"), pwd = p.get("pwd"), code = p.get("code");
		if (!isMobile(mobile))
			return Reply.fail("手机号码格式不正确");
		if (byMobile(mobile) != null)
			return Reply.fail("该手机号已注册");
		if (blank(pwd) || pwd.length() < 6)
			return Reply.fail("密码不能少于6位");
		if (!blank(code) && codeRefusal(code.trim()) != null)
			return codeRefusal(code.trim());
		Member m = new Member();
		m.id = String.valueOf(++nextId);
		m.mobile = mobile.trim();
		m.pwd = pwd;
		m.rankId = ranks.get(0).get("rank_id").getAsString();
		m.gold = "0";
		m.money = "0.00";
		m.tonglian = "0.00";
		m.birthday = p.get("babybirthday");
		if (!blank(code))
			useCode(m, code.trim());
		byId.put(m.id, m);
		JsonArray list = new JsonArray();
		list.add(user(m));
		return Reply.content(list);
	}

	/** app/getmemberinfo: the member's data after checking mobile and password. */
	Reply memberInfo(Member m) {
		return Reply.content(user(m));
	}

	/** mobile/index.php act=login_app: login by mobile (or nickname) and password. */
	Reply login(String name, String password) {
		Member m = byMobile(name);
		if (m == null && !blank(name))
			for (Member x : byId.values())
				if (name.trim().equals(x.account))
					m = x;
		if (m == null)
			return Reply.fail("用户不存在");
		if (!m.pwd.equals(password))
			return Reply.fail("密码错误");
		return Reply.content(user(m));
	}

	/** mobile/index.php act=appInfo: balance and card balance (InfoModel). */
	Reply info(String userId) {
		Member m = userId == null ? null : byId.get(userId.trim());
		if (m == null)
			return Reply.fail("用户不存在");
		JsonObject o = new JsonObject();
		o.addProperty("money", m.money);
		o.addProperty("tonglian", m.tonglian);
		return Reply.content(o);
	}

	/** mobile/index.php act=appOrder: orders to pay, to ship and to receive (OrderNumModel). */
	Reply orders(String userId) {
		Member m = userId == null ? null : byId.get(userId.trim());
		if (m == null)
			return Reply.fail("用户不存在");
		JsonObject o = new JsonObject();
		o.addProperty("payment", m.payment);
		o.addProperty("shipments", m.shipments);
		o.addProperty("take", m.take);
		return Reply.content(o);
	}

	/** app/editpwd: a new password; the old one is checked when sent (the SMS path sends none). */
	Reply editPassword(Map<String, String> p) {
		Member m = byMobile(p.get("mobile"));
		if (m == null)
			return Reply.fail("该手机号未注册");
		if (p.containsKey("pwd") && !m.pwd.equals(p.get("pwd")))
			return Reply.fail("原密码错误");
		if (blank(p.get("newpwd")))
			return Reply.fail("请填写新密码");
		m.pwd = p.get("newpwd");
		return Reply.ok();
	}

	/** app/forgetpwd: sets the password of a registered mobile (its SMS code was checked by the app). */
	Reply forgetPassword(String mobile, String pwd) {
		Member m = byMobile(mobile);
		if (m == null)
			return Reply.fail("该手机号未注册");
		if (blank(pwd))
			return Reply.fail("请填写密码");
		m.pwd = pwd;
		return Reply.ok();
	}

	/** app/editmobile: moves the member to a new, free mobile. */
	Reply editMobile(Member m, String mobile) {
		if (!isMobile(mobile))
			return Reply.fail("手机号码格式不正确");
		if (byMobile(mobile) != null)
			return Reply.fail("该手机号已注册");
		m.mobile = mobile.trim();
		return Reply.ok();
	}

	/** app/editaccount: a new nickname. */
	Reply editAccount(Member m, String account) {
		if (blank(account))
			return Reply.fail("请输入昵称");
		m.account = account.trim();
		return Reply.ok();
	}

	/** app/uploadicon: keeps the uploaded picture and answers its path (UserIcon). */
	Reply uploadIcon(Member m, String fileName, byte[] picture) {
		if (picture == null || picture.length == 0)
			return Reply.fail("请选择图片");
		String ext = fileName != null && fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		String path = "upload/icon/" + m.id + "_" + System.currentTimeMillis() + ext;
		icons.put("/" + path, picture);
		m.icon = path;
		JsonObject o = new JsonObject();
		o.addProperty("icon", path);
		return Reply.content(o);
	}

	/** An uploaded picture by its path ("/upload/icon/..."), or null. */
	byte[] icon(String path) {
		return icons.get(path);
	}

	/** app/getpoints: points, rank and the next rank (PointsModel). */
	Reply points(Member m) {
		JsonObject r = rank(m.rankId), next = r;
		for (JsonObject x : ranks)
			if (x.get("min_points").getAsInt() > r.get("min_points").getAsInt()
					&& (next == r || x.get("min_points").getAsInt() < next.get("min_points").getAsInt()))
				next = x;
		JsonObject o = new JsonObject();
		o.addProperty("points", String.valueOf(m.points));
		o.addProperty("rank_name", r.get("rank_name").getAsString());
		o.addProperty("next_rank_name", next.get("rank_name").getAsString());
		o.addProperty("next_points", next == r ? r.get("max_points").getAsString() : next.get("min_points").getAsString());
		return Reply.content(o);
	}

	/** app/rankcode: an authorisation code upgrades the member (RankModel). */
	Reply rankCode(Member m, String code) {
		code = code == null ? "" : code.trim();
		Reply refusal = codeRefusal(code);
		if (refusal != null)
			return refusal;
		useCode(m, code);
		JsonObject r = rank(m.rankId);
		JsonObject o = new JsonObject();
		o.addProperty("rank_id", r.get("rank_id").getAsString());
		o.addProperty("rank_name", r.get("rank_name").getAsString());
		o.addProperty("discount", r.get("discount").getAsString());
		return Reply.content(o);
	}

	/** app/addseckill_cart: a cart line for the member once the catalogue has the stock. */
	Reply addSeckillCart(Map<String, String> p, Catalogue catalogue) {
		Member m = p.get("member_id") == null ? null : byId.get(p.get("member_id").trim());
		if (m == null)
			return Reply.fail("请先登录");
		int num;
		try {
			num = Integer.parseInt(p.get("goods_num").trim());
		} catch (RuntimeException e) {
			return Reply.fail("购买数量有误");
		}
		Reply refusal = catalogue.take(p.get("buy_good_id"), p.get("goods_attr"), num);
		if (refusal != null)
			return refusal;
		Map<String, String> line = new LinkedHashMap<String, String>(p);
		line.remove("member_id");
		m.cart.add(line);
		return Reply.ok();
	}
}
