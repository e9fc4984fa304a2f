// Stands in for the mall's server, which can't be had here: a small working replacement written from the
// app's handlers (every request the app sends), on state loaded from data.json beside it.
// It also stands in for the SMS gateway (codes are logged and kept, tests read them with smsCode) and for the
// script-package server JsUpdater asks (/pub/check_bizup and the zip it names). The app reaches it through
// the JVM proxy setting, so each request carries the whole URL and the Host header tells the sites apart.
package com.garvifen.tiny_mind.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer {
	interface Route { Object answer(Req q) throws Exception; }
	interface Row { JSONObject map(JSONObject o) throws JSONException; }

	/** One request: its site (Host), path, method and the query and form parameters, URL-decoded. */
	static class Req {
		String host, path, method;
		boolean cash;
		final Map<String, String> p = new HashMap<>();

		String get(String k) { String v = p.get(k); return v == null ? "" : v; }
		boolean has(String k) { return p.containsKey(k); }
		int num(String k, int def) { try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return def; } }
		String site() { return cash ? "m" : "t"; }

		void parse(String s) {
			if (s == null) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (kv.isEmpty()) continue;
				p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}

		static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
	}

	private final HttpServer server;
	private final JSONObject data;
	private final int size;
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private final byte[] png, zip;

	public StandInServer(int port) throws Exception {
		data = new JSONObject(new String(readAll(StandInServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8));
		size = data.getInt("pageSize");
		png = makePng();
		zip = makeZip();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		routes();
	}

	public void start() { server.start(); }
	public int port() { return server.getAddress().getPort(); }
	public void stop() { server.stop(0); }

	/** The last SMS code made for this phone (the SMS gateway's stand-in), or null. */
	public synchronized String smsCode(String phone) { return codes.get(phone); }

	private void routes() {
		// accounts
		on("/TelDuanXin.aspx", q -> {
			String tel = q.get("Tel"), code = q.get("yanzheng");
			if (!code.isEmpty()) return obj("Count", code.equals(codes.get(tel)) ? "3" : "2");
			if (!tel.matches("1\\d{10}")) return obj("Count", "0");
			codes.put(tel, String.format("%06d", random.nextInt(1000000)));
			System.out.println("[SMS stand-in] code " + codes.get(tel) + " sent to " + tel);
			return obj("Count", "1");
		});
		on("/Register.aspx", q -> {
			String inv = q.get("InvitationNum");
			if (find("members", "Tel", q.get("Tel")) != null) return obj("SelTel", "1");
			if (find("members", "UserName", q.get("UserName")) != null) return obj("SelTel", "2");
			if (!inv.isEmpty() && find("members", "MyInvitationNum", inv) == null) return obj("SelTel", "3");
			String id = String.valueOf(nextId("members")), mine = "A" + (10000 + Integer.parseInt(id));
			data.getJSONArray("members").put(obj("ID", id, "UserName", q.get("UserName"), "Password", q.get("Password"),
					"Tel", q.get("Tel"), "Email", "", "DuoBiBalance", 0, "Given", 0, "MyInvitationNum", mine, "by", inv,
					"videos", new JSONObject()));
			return obj("SelTel", "0", "ID", id, "MyInvitationNum", mine);
		});
		on("/Login.aspx", q -> {
			JSONObject m = find("members", "Tel", q.get("Tel"));
			boolean ok = m != null && m.getString("Password").equals(q.get("Password"));
			return obj("Login", arr(ok ? obj("Count", "1", "ID", m.get("ID"), "MyInvitationNum", m.get("MyInvitationNum")) : obj("Count", "0")));
		});
		// the member
		on("/MemberInfo.aspx", q -> pick(member(q.get("ID")), "UserName", "DuoBiBalance", "Given", "Email", "Tel"));
		on("/MemberAddr.aspx", q -> pick(member(q.get("ID")), "MemberName", "Phone", "Addr", "AddrDetail"));
		on("/UpMemberAddr.aspx", q -> {
			JSONObject m = member(q.get("ID"));
			if (m == null) return obj("Count", "0");
			for (String k : new String[] {"MemberName", "Phone", "Addr", "AddrDetail"}) m.put(k, q.get(k));
			return obj("Count", "1");
		});
		on("/UpMemberName.aspx", q -> wrap("UpMemberName", set(q, "UserName") ? "1" : "0"));
		on("/UpMemberEmail.aspx", q -> wrap("UpEmail", set(q, "Email") ? "1" : "0"));
		on("/UpMemberPwd.aspx", q -> wrap("UpMemberPwd", set(q, "Password") ? "1" : "0"));
		on("/UpMemberTel.aspx", q -> {
			JSONObject o = find("members", "Tel", q.get("Tel"));
			return wrap("UpTel", o != null && !o.getString("ID").equals(q.get("ID")) ? "0" : set(q, "Tel") ? "1" : "2");
		});
		// categories and products
		on("/ProductChildClass.aspx", q -> {
			String pid = parent(q, q.get("pid"));
			return list("ProductChildClass", filter("classes", c -> c.optString("p").equals(pid)), c -> c);
		});
		Route products = q -> {
			String cls = parent(q, q.get("ClassID")), sub = q.path.equals("/PingLunPaiXu.aspx") ? q.get("MarketClassID")
					: q.path.equals("/ProductListPri.aspx") ? q.get("ChildClassID") : "";
			List<JSONObject> ps = filter("products", p -> inClass(p, cls) && (sub.isEmpty() || inClass(p, sub)));
			boolean byPrice = q.path.contains("Pri") || q.path.equals("/ProductPaiXu.aspx") && q.get("a").equals("2");
			if (byPrice) ps.sort(Comparator.comparingInt(p -> p.optInt("ProductPrice")));
			else if (q.path.contains("PaiXu")) ps.sort(Comparator.comparingInt(p -> -p.optJSONArray("PingLun").length()));
			// the coin site's handlers for these three paths take ProductImg as the whole thumbnail URL
			boolean url = !q.cash && q.path.matches("/(ProductList|PingLunPaiXu|ProductListPri)\\.aspx");
			return list(q.path.contains("Pri") ? "ProductListPri" : "ProductList", page(ps, q),
					p -> url ? productRow(p).put("ProductImg", "http://www.shop.example/IMG//UImg/0/thumbs/" + pic(p)) : productRow(p));
		};
		for (String path : new String[] {"/ProductList.aspx", "/ProductList1.aspx", "/PingLunPaiXu.aspx", "/ProductListPri.aspx", "/ProductPaiXu.aspx"})
			on(path, products);
		on("/SelProductMH.aspx", q -> list("ProductList",
				filter("products", p -> p.optString("ProductName").contains(q.get("ProductName"))), this::productRow));
		Route detail = q -> {
			JSONObject p = find("products", "ID", q.get("ID"));
			if (p == null) return obj();
			JSONArray pics = new JSONArray();
			for (int i = 0; i < p.getJSONArray("pics").length(); i++) pics.put(obj("ProductImg", p.getJSONArray("pics").get(i)));
			JSONObject c = find("classes", "ClassID", p.getString("cls"));
			String first = "";
			for (int i = 0; i < data.getJSONArray("cats").length(); i++)
				if (data.getJSONArray("cats").getJSONArray(i).getString(0).equals(c.getString("p"))) first = data.getJSONArray("cats").getJSONArray(i).getString(2);
			return obj("ProductPic", pics, "ProductDetail", obj("ID", p.get("ID"), "ProductFirstClassName", first,
					"ProductSecondClassName", c.get("ClassName"), "ProductName", p.get("ProductName"),
					"ProductClassShopID", p.get("ProductClassShopID"), "ProductPrice", p.get("ProductPrice"),
					"DuoBi", String.valueOf(p.getInt("ProductPrice") / 10), "PingFen", rating(p)), "PingLun", p.get("PingLun"));
		};
		on("/ProductDeltail.aspx", detail);
		on("/ProductDetail.aspx", detail);
		on("/SaoYiSao.aspx", q -> list("SaoYiSao", filter("products", p -> p.optString("TiaoXingMa").equals(q.get("TiaoXingMa"))),
				p -> pick(p, "ProductName", "ProductPrice")));
		// shops
		Route shops = q -> {
			String type = q.has("typeid") ? q.get("typeid") : q.get("ShopTypeID");
			List<JSONObject> ss = filter("shops", s -> s.optString("type").equals(type));
			if (q.path.contains("PaiXu") || q.get("a").equals("2")) ss.sort(Comparator.comparingInt(s -> -s.optInt("Evaluation")));
			return list("ShopList", page(ss, q), s -> s);
		};
		on("/ShopList.aspx", shops);
		on("/ShopListPaiXu.aspx", shops);
		on("/SelShopListMH.aspx", q -> list("ShopList", filter("shops", s -> s.optString("ShopName").contains(q.get("ShopName"))), s -> s));
		on("/ShopDetail.aspx", q -> {
			JSONObject s = find("shops", "MID", q.get("ShopID"));
			return s == null ? obj() : obj("ShopDetail", s, "ProductList", rows(filter("products",
					p -> p.optString("ProductClassShopID").equals(q.get("ShopID"))), this::productRow));
		});
		// purchases, carts, orders, comments
		on("/PanDuanIsShop.aspx", q -> wrap("PanDuanIsShop", bought(q, q.get("BBSPubMID"))));
		on("/BaoBeiPingFen.aspx", q -> q.method.equals("POST") ? wrap("BaoBeiPingFen", comment(q)) : wrap("PanDuanIsShop", bought(q, q.get("MemberId"))));
		Route addCart = q -> {
			JSONObject p = find("products", "ID", q.get("ProductId"));
			int n = q.num("ProductNum", 1);
			if (member(q.get("MID")) == null || p == null || n < 1) return obj("", arr(obj("Count", "0")));
			JSONObject c = first(filter("carts", o -> mine(o, q) && o.optString("ProductId").equals(q.get("ProductId"))));
			if (c != null) c.put("Quantity", c.getInt("Quantity") + n);
			else data.getJSONArray("carts").put(obj("ID", nextId("carts"), "MID", q.get("MID"), "ProductId", q.get("ProductId"), "Quantity", n, "site", q.site()));
			return obj("", arr(obj("Count", "1")));
		};
		on("/AddDDC.aspx", addCart);
		on("/AddGouWuChe.aspx", addCart);
		Route cart = q -> list(q.cash ? "MyGouWuChe" : "MyDDC", filter("carts", o -> mine(o, q)), o -> {
			JSONObject p = find("products", "ID", o.getString("ProductId"));
			return obj("ID", o.getLong("ID"), "ProductName", p.get("ProductName"), "Quantity", o.getInt("Quantity"),
					"ProductPrice", String.valueOf(p.getDouble("ProductPrice")), "ProductPic", pic(p),
					"Specification", find("classes", "ClassID", p.getString("cls")).get("ClassName"));
		});
		on("/MyDDC.aspx", cart);
		on("/MyGouWuChe.aspx", cart);
		on("/DirectChanges.aspx", q -> {
			JSONObject m = member(q.get("MID")), p = find("products", "ID", q.get("ProductId"));
			int n = q.num("Quantity", 1);
			if (m == null || p == null || n < 1) return wrap("DirectChanges", "0");
			int price = p.getInt("ProductPrice"), coins = m.getInt("DuoBiBalance"), gift = price / 10 * n;
			if (!q.cash && coins < price * n) return wrap("DirectChanges", "2");
			m.put("DuoBiBalance", q.cash ? coins + gift : coins - price * n);
			if (q.cash) m.put("Given", m.getInt("Given") + gift);
			String now = now();
			long id = nextId("orders");
			data.getJSONArray("orders").put(obj("ID", id, "OrderID", q.site().toUpperCase() + now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id),
					"MID", q.get("MID"), "ProductId", q.get("ProductId"), "Quantity", String.valueOf(n), "ProductPrice", p.get("ProductPrice").toString(),
					"State", q.cash ? "已付款" : "已兑换", "CreateDate", now, "site", q.site()));
			return wrap("DirectChanges", "1");
		});
		on("/MyOrder.aspx", q -> list("MyOrder", filter("orders", o -> o.optString("MID").equals(q.get("ID")) && o.optString("site").equals(q.site())), o -> {
			JSONObject p = find("products", "ID", o.getString("ProductId"));
			return new JSONObject(o.toString()).put("ProductName", p.get("ProductName")).put("ProductPic", pic(p));
		}));
		on("/DelOrder.aspx", q -> {
			JSONArray os = data.getJSONArray("orders");
			for (int i = 0; i < os.length(); i++) {
				JSONObject o = os.getJSONObject(i);
				if (o.optString("ID").equals(q.get("ID")) && o.optString("OrderID").equals(q.get("OrderID")) && o.optString("site").equals(q.site())) {
					os.remove(i);
					return obj("Count", "1");
				}
			}
			return obj("Count", "0");
		});
		// news, ranking, banners
		on("/NewsList.aspx", q -> list("NewsList", page(filter("news", o -> true), q), o -> o));
		on("/PubNews.aspx", q -> list("PubNews", page(filter("news", o -> true), q), o -> o));
		on("/RecommendOrder.aspx", q -> {
			List<JSONObject> rank = new ArrayList<>();
			for (JSONObject m : filter("members", o -> true)) {
				String inv = m.getString("MyInvitationNum");
				rank.add(obj("ID", m.get("ID"), "UserName", m.get("UserName"), "Given", m.get("Given"),
						"counts", String.valueOf(filter("members", o -> o.optString("by").equals(inv)).size())));
			}
			rank.sort(Comparator.comparingInt(o -> -o.optInt("counts")));
			return list("RecommendOrder", page(rank, q), o -> o);
		});
		on("/LunBo.aspx", q -> list("LunBo", filter("LunBo", o -> true), o -> o));
		on("/LunBoTu.aspx", q -> list("LunBoTu", filter("LunBoTu", o -> true), o -> o));
		// games, videos, experience
		on("/VideoTypeList.aspx", q -> list("VideoTypeList", page(filter("VideoTypeList", o -> true), q), o -> o));
		on("/YongHuTiyanClass.aspx", q -> list("TypeList", page(filter("TypeList", o -> true), q), o -> o));
		on("/HuDongGames.aspx", q -> list("HuDongGames", page(filter("HuDongGames", o -> true), q), o -> o));
		on("/VideoList.aspx", q -> list("VideoList", page(filter("VideoList", o -> o.optString("TypeId").equals(q.get("TypeId"))
				&& o.optString("VideoName").contains(q.get("name"))), q), o -> o));
		on("/VideoJiFei.aspx", q -> { // a=1: may this member play it ("1") or not yet bought ("0"); a=2: buy it, "2" too few coins
			JSONObject m = member(q.get("memberid")), v = find("VideoList", "Id", q.get("videoid"));
			if (m == null || v == null) return obj("Count", "0");
			JSONObject own = m.getJSONObject("videos");
			if (own.has(q.get("videoid"))) return obj("Count", "1");
			if (!q.get("a").equals("2")) return obj("Count", "0");
			if (m.getInt("DuoBiBalance") < v.getInt("price")) return obj("Count", "2");
			m.put("DuoBiBalance", m.getInt("DuoBiBalance") - v.getInt("price"));
			own.put(q.get("videoid"), true);
			return obj("Count", "1");
		});
		on("/TiYanDetailaa.aspx", q -> obj("", rows(page(filter("shops", s -> s.optString("type").equals(q.get("shoptype"))), q),
				s -> obj("", s.get("MID")))));
		// feedback and the update checks
		on("/AddFeedback.aspx", q -> {
			if (q.get("Contents").isEmpty()) return obj("Count", "0");
			data.getJSONArray("feedback").put(obj("MID", q.get("MID"), "Contents", q.get("Contents"), "Contact", q.get("Contact")));
			return obj("Count", "2");
		});
		on("/Version.aspx", q -> data.getJSONObject("version"));
		on("/pub/check_bizup", q -> {
			boolean newer = q.num("hver", 0) < Integer.parseInt(data.getString("jsVersion"));
			return newer ? obj("r", 0, "type", 1, "url", "http://s.p.qq.com/pub/js.zip") : obj("r", 0, "type", 0);
		});
		// the rest: pictures, the script package, WebView pages, and wan.server.example's bare "/" (its params are dropped)
		on("/", q -> {
			String path = q.path.toLowerCase();
			if (path.contains("img/") || path.contains("/xing/")) return png;
			if (path.equals("/pub/js.zip")) return zip;
			if (path.equals("/")) return obj("Count", "0");
			if (!path.endsWith(".aspx")) return null;
			JSONObject o = path.contains("new") ? find("news", "ID", q.get("ID")) : path.contains("baobei") ? find("products", "ID", q.get("ID"))
					: find("HuDongGames", "Id", q.get("ID"));
			String title = o == null ? q.path : o.optString("Title", o.optString("ProductName", o.optString("GameName")));
			return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
		});
	}

	private void on(String path, Route route) {
		server.createContext(path, ex -> serve(ex, route));
	}

	private void serve(HttpExchange ex, Route route) throws IOException {
		Req q = new Req();
		URI uri = ex.getRequestURI();
		String host = ex.getRequestHeaders().getFirst("Host");
		q.host = (host != null ? host : String.valueOf(uri.getHost())).replaceAll(":\\d+$", "");
		q.cash = q.host.matches("mai\\..*|shop\\.example|(api|staging)\\.store\\..*|shop-server\\..*|shop\\.appserver\\..*");
		q.path = uri.getPath();
		q.method = ex.getRequestMethod();
		q.parse(uri.getRawQuery());
		if (q.method.equals("POST")) q.parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
		Object out;
		synchronized (this) {
			try {
				out = route.answer(q);
			} catch (Exception e) {
				e.printStackTrace();
				out = null;
			}
		}
		String type = out instanceof byte[] ? (q.path.endsWith(".zip") ? "application/zip" : "image/png")
				: out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
		byte[] body = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(out == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	// --- state helpers ---

	private List<JSONObject> filter(String key, Predicate<JSONObject> keep) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = data.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) if (keep.test(a.getJSONObject(i))) out.add(a.getJSONObject(i));
		return out;
	}

	private static JSONObject first(List<JSONObject> l) { return l.isEmpty() ? null : l.get(0); }

	private JSONObject find(String key, String field, String value) throws JSONException {
		return first(filter(key, o -> o.optString(field).equals(value)));
	}

	private JSONObject member(String id) throws JSONException { return find("members", "ID", id); }

	private long nextId(String key) throws JSONException {
		long max = 0;
		for (JSONObject o : filter(key, o -> true)) max = Math.max(max, o.optLong("ID"));
		return max + 1;
	}

	/** Sets the member's field to the request's value; a user name or phone another member has is refused. */
	private boolean set(Req q, String field) throws JSONException {
		JSONObject m = member(q.get("ID")), other = find("members", field, q.get(field));
		if (m == null || q.get(field).isEmpty() || !field.matches("Password|Email") && other != null && other != m) return false;
		m.put(field, q.get(field));
		return true;
	}

	/** The cash site's parent category ids are the coin site's under other numbers (cats: coin, cash, name). */
	private String parent(Req q, String id) throws JSONException {
		JSONArray cats = data.getJSONArray("cats");
		for (int i = 0; q.cash && i < cats.length(); i++)
			if (cats.getJSONArray(i).getString(1).equals(id)) return cats.getJSONArray(i).getString(0);
		return id;
	}

	private boolean inClass(JSONObject p, String cls) {
		try {
			return p.getString("cls").equals(cls) || find("classes", "ClassID", p.getString("cls")).getString("p").equals(cls);
		} catch (JSONException e) {
			return false;
		}
	}

	private boolean mine(JSONObject o, Req q) {
		return o.optString("MID").equals(q.get("MID")) && o.optString("site").equals(q.site());
	}

	private String bought(Req q, String mid) throws JSONException {
		return filter("orders", o -> o.optString("MID").equals(mid) && o.optString("ProductId").equals(q.get("ProductId"))
				&& o.optString("site").equals(q.site())).isEmpty() ? "0" : "1";
	}

	private String comment(Req q) throws JSONException {
		JSONObject p = find("products", "ID", q.get("ProductId")), m = member(q.get("BBSPubMID"));
		int ev = q.num("Evaluation", 0);
		if (p == null || m == null || ev < 1 || ev > 5 || q.get("BBSContent").isEmpty()) return "0";
		JSONArray c = p.getJSONArray("PingLun");
		c.put(obj("ID", String.valueOf(c.length() + 1), "BBSPubMUserName", m.get("UserName"), "Evaluation", String.valueOf(ev),
				"BBSPubTime", now(), "BBSContent", q.get("BBSContent")));
		return "1";
	}

	/** The product's starting score and every comment's, averaged to whole stars. */
	private static String rating(JSONObject p) throws JSONException {
		JSONArray c = p.getJSONArray("PingLun");
		int sum = p.getInt("rate");
		for (int i = 0; i < c.length(); i++) sum += c.getJSONObject(i).getInt("Evaluation");
		return String.valueOf(Math.round(sum / (c.length() + 1f)));
	}

	private static String pic(JSONObject p) throws JSONException { return p.getJSONArray("pics").getString(0); }

	/** A product list row; the ID goes under "ID" and under the empty key some handlers read. */
	private JSONObject productRow(JSONObject p) throws JSONException {
		return obj("", p.get("ID"), "ID", p.get("ID"), "ProductName", p.get("ProductName"), "ProductPengfen", rating(p),
				"ProductPrice", p.get("ProductPrice"), "ProductImg", pic(p));
	}

	private List<JSONObject> page(List<JSONObject> l, Req q) {
		if (q.has("currentpageindex")) {
			int i = Math.max(1, q.num("currentpageindex", 1));
			return l.subList(Math.min(l.size(), (i - 1) * size), Math.min(l.size(), i * size));
		}
		return q.has("num") ? l.subList(0, Math.max(0, Math.min(l.size(), q.num("num", l.size())))) : l;
	}

	private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	// --- reply helpers ---

	private static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONArray arr(Object... xs) {
		JSONArray a = new JSONArray();
		for (Object x : xs) a.put(x);
		return a;
	}

	private static JSONObject wrap(String key, String count) throws JSONException { return obj(key, arr(obj("Count", count))); }

	private static JSONArray rows(List<JSONObject> l, Row row) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) a.put(row.map(o));
		return a;
	}

	private static JSONObject list(String key, List<JSONObject> l, Row row) throws JSONException { return obj(key, rows(l, row)); }

	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (int i = 0; o != null && i < keys.length; i++) out.put(keys[i], o.optString(keys[i]));
		return out;
	}

	// --- the picture and the script package ---

	private static byte[] makePng() throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0xE08040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** config.json, the scripts held in data.json, and sha256.txt listing every other file's digest. */
	private byte[] makeZip() throws Exception {
		Map<String, byte[]> files = new java.util.LinkedHashMap<>();
		files.put("config.json", obj("version", data.getString("jsVersion"), "frequency", 60).toString().getBytes(StandardCharsets.UTF_8));
		JSONObject js = data.getJSONObject("js");
		for (Iterator<String> it = js.keys(); it.hasNext(); ) {
			String name = it.next();
			files.put(name, js.getString(name).getBytes(StandardCharsets.UTF_8));
		}
		StringBuilder sums = new StringBuilder();
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			for (byte b : MessageDigest.getInstance("SHA-256").digest(f.getValue())) sums.append(String.format("%02x", b));
			sums.append("  ").append(f.getKey()).append('\n');
		}
		files.put("sha256.txt", sums.toString().getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(out);
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			z.putNextEntry(new ZipEntry(f.getKey()));
			z.write(f.getValue());
			z.closeEntry();
		}
		z.close();
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}
}
