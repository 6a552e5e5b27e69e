// Part of the stand-in for the shop's server (which cannot be had here), started by the tests and the start.
package stub.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the shop server stand-in (see ShopServer): the catalogue, read from shop-data.json: categories, goods, barcodes, seckill goods, banners,
 * prefecture slots and brands. Seckill stock taken by cart lines is kept here in memory.
 */
final class Catalogue {
	/** id -> category node of the data file (id, name, img, children). */
	private final Map<String, JsonObject> categories = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> parents = new HashMap<String, String>();
	private final JsonArray tree;
	private final List<JsonObject> goods = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> goodsById = new HashMap<String, JsonObject>();
	private final JsonObject barcodes;
	private final Map<String, JsonObject> seckill = new LinkedHashMap<String, JsonObject>();
	/** seckill id -> pieces already put in carts. */
	private final Map<String, Integer> taken = new HashMap<String, Integer>();
	private final long countdown;
	private final long opened = System.currentTimeMillis();
	private final JsonArray banners, prefectures, brands;
	private final int pageSize;
	private final Set<String> pictures = new HashSet<String>();

	Catalogue(JsonObject data) {
		pageSize = data.get("pageSize").getAsInt();
		tree = data.getAsJsonArray("categories");
		for (JsonElement e : tree)
			addCategory(e.getAsJsonObject(), "0");
		for (JsonElement e : data.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			goods.add(g);
			goodsById.put(g.get("id").getAsString(), g);
			pictures.add(g.get("img").getAsString());
		}
		barcodes = data.getAsJsonObject("barcodes");
		JsonObject s = data.getAsJsonObject("seckill");
		countdown = s.get("countdown").getAsLong();
		for (JsonElement e : s.getAsJsonArray("goods"))
			seckill.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		banners = pictured(data.getAsJsonArray("banners"));
		prefectures = pictured(data.getAsJsonArray("prefectures"));
		brands = pictured(data.getAsJsonArray("brands"));
	}

	private void addCategory(JsonObject c, String pid) {
		String id = c.get("id").getAsString();
		categories.put(id, c);
		parents.put(id, pid);
		pictures.add(c.get("img").getAsString());
		if (c.has("children"))
			for (JsonElement e : c.getAsJsonArray("children"))
				addCategory(e.getAsJsonObject(), id);
	}

	private JsonArray pictured(JsonArray list) {
		for (JsonElement e : list)
			pictures.add(e.getAsJsonObject().get("img").getAsString());
		return list;
	}

	/** Whether the catalogue names this picture path. */
	boolean isPicture(String path) {
		return pictures.contains(path);
	}

	// ---- categories ----

	/** A category as the app's ClassifyModel / ClassifySecondModel / ClassifyThirdModel. */
	private JsonObject category(JsonObject c, int level, int sort) {
		JsonObject o = new JsonObject();
		String id = c.get("id").getAsString();
		o.addProperty("id", id);
		o.addProperty("name", c.get("name").getAsString());
		o.addProperty("pid", parents.get(id));
		o.addProperty("sort", String.valueOf(sort));
		o.addProperty("type", c.get("img").getAsString());
		if (level < 3) {
			JsonArray children = new JsonArray();
			int i = 0;
			if (c.has("children"))
				for (JsonElement e : c.getAsJsonArray("children"))
					children.add(category(e.getAsJsonObject(), level + 1, ++i));
			o.add(level == 1 ? "secondlist" : "thirdlist", children);
		}
		return o;
	}

	/** app/indexclassify: the whole three-level tree. */
	Reply indexClassify() {
		JsonArray list = new JsonArray();
		int i = 0;
		for (JsonElement e : tree)
			list.add(category(e.getAsJsonObject(), 1, ++i));
		return Reply.content(list);
	}

	/** app/getfisrtcate: the first level only, the home channel bar's columns. */
	Reply firstCategories() {
		JsonArray list = new JsonArray();
		int i = 0;
		for (JsonElement e : tree)
			list.add(category(e.getAsJsonObject(), 3, ++i));
		return Reply.content(list);
	}

	/** app/getsecondclassify: the first-level category cid with its second and third levels. */
	Reply secondClassify(String cid) {
		JsonObject c = categories.get(cid);
		if (c == null || !"0".equals(parents.get(cid)))
			return Reply.fail("分类不存在");
		JsonArray list = new JsonArray();
		int sort = 0;
		for (JsonElement e : tree) {
			sort++;
			if (e == c)
				list.add(category(c, 1, sort));
		}
		return Reply.content(list);
	}

	/** Whether category id is one of wanted or lies below one of them. */
	private boolean within(String id, Set<String> wanted) {
		for (String c = id; c != null && !"0".equals(c); c = parents.get(c))
			if (wanted.contains(c))
				return true;
		return false;
	}

	private String topOf(String id) {
		String c = id;
		while (parents.containsKey(c) && !"0".equals(parents.get(c)))
			c = parents.get(c);
		return c;
	}

	// ---- goods ----

	/** A goods row as the app's CommodityModel. */
	private static JsonObject commodity(JsonObject g) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "name", "img", "price", "orprice", "discount", "jumpurl", "intro" })
			o.add(k, g.get(k));
		return o;
	}

	private Reply page(List<JsonObject> found, String page, String none) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(page.trim()));
		} catch (RuntimeException e) {
			// no or bad page: the first one
		}
		int from = (p - 1) * pageSize;
		if (from >= found.size())
			return Reply.fail(404, found.isEmpty() ? none : "没有更多数据了");
		JsonArray list = new JsonArray();
		for (JsonObject g : found.subList(from, Math.min(found.size(), from + pageSize)))
			list.add(commodity(g));
		return Reply.content(list);
	}

	/** app/getgoodslist: goods of the categories in cid ("12" or a filter "111-112") and below, by page. */
	Reply goodsList(String cid, String page) {
		Set<String> wanted = new HashSet<String>();
		if (cid != null)
			for (String id : cid.split("[-,]"))
				if (!id.trim().isEmpty())
					wanted.add(id.trim());
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject g : goods)
			if (within(g.get("category").getAsString(), wanted))
				found.add(g);
		return page(found, page, "该分类暂无商品");
	}

	/** app/searchGoods: goods whose name or intro holds the keyword, by page. */
	Reply search(String keyword, String page) {
		String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
		if (k.isEmpty())
			return Reply.fail("请输入搜索内容");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject g : goods)
			if (g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(k)
					|| g.get("intro").getAsString().toLowerCase(Locale.ROOT).contains(k))
				found.add(g);
		return page(found, page, "没有找到相关商品");
	}

	/** app/getbarcode: the goods id as the message, which the app puts into the goods page url. */
	Reply barcode(String code) {
		JsonElement id = code == null ? null : barcodes.get(code.trim());
		if (id == null)
			return Reply.fail("查无此商品");
		return Reply.message(id.getAsString());
	}

	// ---- seckill ----

	/** Seconds since the current round began; a round lasts countdown seconds and the next follows. */
	private long inRound() {
		return (System.currentTimeMillis() - opened) / 1000 % countdown;
	}

	private int left(JsonObject s) {
		Integer t = taken.get(s.get("id").getAsString());
		return s.get("num").getAsInt() - (t == null ? 0 : t);
	}

	/** A seckill row as the app's SeckillGoodModel; attribute ids are seckill id * 100 + group * 10 + value. */
	private JsonObject seckillGood(JsonObject s, long start) {
		JsonObject g = goodsById.get(s.get("goods_id").getAsString());
		int sid = s.get("id").getAsInt();
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(sid));
		o.addProperty("class_id", topOf(g.get("category").getAsString()));
		o.addProperty("goods_id", g.get("id").getAsString());
		o.addProperty("goods_name", g.get("name").getAsString());
		o.addProperty("orprice", g.get("orprice").getAsString());
		o.addProperty("img", g.get("img").getAsString());
		double price = s.get("pic").getAsDouble();
		o.addProperty("discount", String.format(Locale.ROOT, "%.1f", price * 10 / g.get("orprice").getAsDouble()));
		o.addProperty("state", left(s) > 0 ? "1" : "0");
		o.addProperty("num", String.valueOf(left(s)));
		o.addProperty("start_time", String.valueOf(start));
		o.addProperty("end_time", String.valueOf(start + countdown));
		o.addProperty("sellnum", s.get("sellnum").getAsString());
		o.addProperty("is_overseas", s.get("is_overseas").getAsString());
		o.addProperty("pic", s.get("pic").getAsString());
		o.addProperty("isdel", "0");
		o.addProperty("add_time", String.valueOf(opened / 1000));
		JsonArray groups = new JsonArray();
		int gi = 0;
		for (JsonElement e : s.getAsJsonArray("attrs")) {
			gi++;
			JsonObject a = e.getAsJsonObject();
			JsonObject group = new JsonObject();
			group.addProperty("attrname", a.get("name").getAsString());
			JsonArray vals = new JsonArray();
			int vi = 0;
			for (JsonElement v : a.getAsJsonArray("vals")) {
				JsonObject val = new JsonObject();
				val.addProperty("attrid", String.valueOf(sid * 100 + gi * 10 + ++vi));
				val.addProperty("attrval", v.getAsString());
				vals.add(val);
			}
			group.add("attrval", vals);
			groups.add(group);
		}
		o.add("goods_arrt", groups);
		return o;
	}

	/** app/get_seckill_goods: this round's seckill goods of the first-level category cid, and the seconds left. */
	Reply seckill(String cid) {
		long in = inRound();
		long start = System.currentTimeMillis() / 1000 - in;
		JsonArray list = new JsonArray();
		for (JsonObject s : seckill.values())
			if (topOf(goodsById.get(s.get("goods_id").getAsString()).get("category").getAsString()).equals(cid))
				list.add(seckillGood(s, start));
		if (list.size() == 0)
			return Reply.fail("暂无秒杀商品");
		JsonObject o = new JsonObject();
		o.addProperty("time", String.valueOf(countdown - in));
		o.add("goods_list", list);
		return Reply.content(o);
	}

	/**
	 * Takes num pieces of seckill good id with the chosen attribute ids (one per group) for a cart
	 * line; answers null when done, else the refusal.
	 */
	Reply take(String id, String attrs, int num) {
		JsonObject s = id == null ? null : seckill.get(id);
		if (s == null)
			return Reply.fail("秒杀商品不存在");
		if (num < 1)
			return Reply.fail("购买数量有误");
		if (num > left(s))
			return Reply.fail("库存不足！");
		JsonArray groups = seckillGood(s, 0).getAsJsonArray("goods_arrt");
		Set<String> chosen = new HashSet<String>();
		for (String a : (attrs == null ? "" : attrs).split(","))
			if (!a.trim().isEmpty())
				chosen.add(a.trim());
		int matched = 0;
		for (JsonElement g : groups)
			for (JsonElement v : g.getAsJsonObject().getAsJsonArray("attrval"))
				if (chosen.contains(v.getAsJsonObject().get("attrid").getAsString()))
					matched++;
		if (matched != groups.size() || chosen.size() != groups.size())
			return Reply.fail("请选择商品属性");
		taken.put(id, num + (taken.containsKey(id) ? taken.get(id) : 0));
		return null;
	}

	// ---- home page ----

	private static Reply sorted(JsonArray list) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonElement e : list)
			rows.add(e);
		rows.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("sort_order").getAsInt(),
				b.getAsJsonObject().get("sort_order").getAsInt()));
		JsonArray out = new JsonArray();
		for (JsonElement e : rows)
			out.add(e);
		return Reply.content(out);
	}

	/** app/gettoday: the home banners. */
	Reply banners() {
		return sorted(banners);
	}

	/** app/newprefecture: the nine home slots, in slot order. */
	Reply prefectures() {
		return sorted(prefectures);
	}

	/** app/getbrand: the brand rows. */
	Reply brands() {
		return sorted(brands);
	}
}
