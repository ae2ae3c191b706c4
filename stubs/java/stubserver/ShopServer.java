// Stand-in for the gift shop's server, its image host and the outside bank-card lookup
// (detectionBankCard.api.juhe.cn): one small in-memory HTTP server on 127.0.0.1 answering the
// app's MyUrl addresses as the shop server's contract describes them. State starts from stubs/seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves the app's shop, payment, gift and bank-card endpoints from in-memory maps on a port the
 * system picks, after start() loads them once from the seed JSON. Each request merges its query
 * and form fields, and answer() runs under the server's lock, choosing the endpoint by the first
 * path segment. Tests call pointApp so the app's MyUrl string fields lead to baseUrl(), and then
 * read lastCode, lastReview and lastBook to see what the app sent.
 */
public class ShopServer {

	private static final String WEIFUKUAN = "未付款", YIFUKUAN = "已付款", YISONGCHU = "已送出",
			YIBIANXIAN = "已变现", WEIBIANXIAN = "未变现";
	/** card number prefix → bank, type, nature, logo name (the lookup's own small table) */
	private static final String[][] BANKS = {
			{"622202", "工商银行", "借记卡", "牡丹灵通卡", "icbc"},
			{"622848", "农业银行", "借记卡", "金穗通宝卡", "abc"},
			{"621700", "建设银行", "借记卡", "龙卡储蓄卡", "ccb"},
			{"436742", "建设银行", "信用卡", "龙卡信用卡", "ccb"},
			{"622588", "招商银行", "借记卡", "一卡通", "cmb"},
			{"621661", "中国银行", "借记卡", "长城电子借记卡", "boc"}};

	static class User { int id, balance; String phone, passWord, name, userName, email, sex, birthday; }
	static class Goods { int id, classify, price; String name, tag, dir; List<String> pics = new ArrayList<>(); }
	static class Card { int id, thumNum; String classId, tatle, content, img, thumb; List<Integer> goods = new ArrayList<>(); }
	static class Cart { int id, uid, gid, count; String time; }
	static class Order { int id, uid, gid, num, total; String orderNo, time, status; boolean reviewed; }
	static class Gift { int id, gid, from, to, amount; String orderNo, message, date, status; }
	static class BankCard { int id, uid; String username, bankCard, bank, bankType, bankImg; }

	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Random random = new Random();
	private String appid, partnerid, payKey;
	private int nextId = 1000;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Goods> goods = new LinkedHashMap<>();
	private final Map<Integer, Card> cards = new LinkedHashMap<>();
	private final Map<Integer, Cart> carts = new LinkedHashMap<>();
	private final Map<Integer, Order> orders = new LinkedHashMap<>();
	private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
	private final Map<Integer, BankCard> bankCards = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<Map<String, String>> reviews = new ArrayList<>(), books = new ArrayList<>();

	private ShopServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public static ShopServer start() throws IOException {
		ShopServer s = new ShopServer();
		try {
			s.load(new String(Files.readAllBytes(Paths.get(System.getProperty("shop.seed", "stubs/seed.json"))),
					StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad seed: " + e, e);
		}
		s.server.start();
		System.out.println("shop server: " + s.baseUrl());
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Points every public static String field of the app's MyUrl class at this server. */
	public void pointApp(Class<?> myUrlClass) {
		for (Field f : myUrlClass.getFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType() != String.class) continue;
			try {
				String v = (String) f.get(null);
				if (v != null) f.set(null, v.replaceFirst("^https?://(api\\.shop\\.example|www\\.shop\\.example"
						+ "|detectionBankCard\\.api\\.juhe\\.cn|127\\.0\\.0\\.1:\\d+)", baseUrl()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The newest review and the newest BookAction form, as the app posted them. */
	public synchronized Map<String, String> lastReview() {
		return reviews.get(reviews.size() - 1);
	}

	public synchronized Map<String, String> lastBook() {
		return books.get(books.size() - 1);
	}

	// ---- seed ----

	private void load(String text) throws Exception {
		JSONObject seed = new JSONObject(text);
		JSONObject pay = seed.getJSONObject("pay");
		appid = pay.getString("appid");
		partnerid = pay.getString("partnerid");
		payKey = pay.getString("key");
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = new User();
			u.id = o.getInt("id");
			u.phone = o.getString("phone");
			u.passWord = o.getString("passWord");
			u.name = o.optString("name");
			u.userName = o.optString("userName", u.phone);
			u.email = o.optString("email");
			u.sex = o.isNull("sex") ? null : o.getString("sex");
			u.birthday = o.isNull("birthday") ? null : o.getString("birthday");
			u.balance = o.getInt("balance");
			users.put(u.id, u);
		}
		a = seed.getJSONArray("goods");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Goods g = new Goods();
			g.id = o.getInt("id");
			g.classify = o.getInt("classify");
			g.price = o.getInt("price");
			g.name = o.getString("name");
			g.tag = o.optString("tag");
			g.dir = o.getString("dir");
			JSONArray p = o.getJSONArray("pics");
			for (int j = 0; j < p.length(); j++) g.pics.add(p.getString(j));
			goods.put(g.id, g);
		}
		a = seed.getJSONArray("cards");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Card c = new Card();
			c.id = o.getInt("id");
			c.classId = o.getString("classId");
			c.tatle = o.getString("tatle");
			c.content = o.getString("content");
			c.img = o.getString("img");
			c.thumb = o.getString("thumb");
			c.thumNum = o.getInt("thumNum");
			JSONArray p = o.getJSONArray("goods");
			for (int j = 0; j < p.length(); j++) c.goods.add(p.getInt(j));
			cards.put(c.id, c);
		}
		a = seed.optJSONArray("bankCards");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			BankCard b = new BankCard();
			b.id = nid();
			b.uid = o.getInt("uid");
			b.username = o.getString("username");
			b.bankCard = o.getString("bankCard");
			b.bank = o.getString("bank");
			b.bankType = o.getString("bankType");
			b.bankImg = baseUrl() + "/" + o.getString("img");
			bankCards.put(b.id, b);
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			String api = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod()))
				form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			JSONObject ans;
			synchronized (this) {
				ans = answer(api, p);
			}
			if (ans != null) {
				send(ex, 200, "application/json; charset=UTF-8", ans.toString().getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equals(ex.getRequestMethod())) {
				// Any GET path that names no endpoint gets a generated one-colour 64x64 PNG,
				// unlike a real image host, which serves the stored picture or answers 404 for a
				// missing one.
				send(ex, 200, "image/png", png(path));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** A 64x64 picture of one colour picked from the path, so different pictures look different. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0x3ff) / 1024f, 0.55f, 0.9f);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- the API ----

	private JSONObject answer(String api, Map<String, String> p) throws Exception {
		User u = users.get(num(p.get("uid")));
		switch (api) {
			case "securityCode": {
				String phone = p.get("phone");
				if (empty(phone)) return state("0");
				String code = String.valueOf(100000 + random.nextInt(900000));
				codes.put(phone, code);
				// The code is printed to standard output and kept in memory for lastCode, and no
				// text message is sent to the phone.
				System.out.println("shop server: verification code for " + phone + " is " + code);
				return state("1");
			}
			case "register": {
				String phone = p.get("phone"), code = p.get("securityCode");
				if (empty(phone) || empty(p.get("passWord")) || code == null || !code.equals(codes.get(phone))
						|| byPhone(phone) != null) return state("0");
				User n = new User();
				n.id = nid();
				n.phone = phone;
				n.passWord = p.get("passWord");
				n.name = "";
				n.userName = phone;
				n.email = "";
				users.put(n.id, n);
				return state("1");
			}
			case "login": {
				User x = byPhone(p.get("phone"));
				if (x == null || !x.passWord.equals(p.get("passWord"))) return state("0");
				return state("1").put("uid", String.valueOf(x.id));
			}
			case "query": {
				String c = p.get("classify");
				JSONArray list = new JSONArray();
				for (Goods g : goods.values())
					if ("0".equals(c) || String.valueOf(g.classify).equals(c)) list.put(goodsRow(g));
				return listed(list);
			}
			case "ASearchQuery": {
				String k = p.get("context");
				JSONArray list = new JSONArray();
				for (Goods g : goods.values())
					if (!empty(k) && g.name.contains(k.trim())) list.put(goodsRow(g));
				return listed(list);
			}
			case "goods": {
				Goods g = goods.get(num(p.get("gid")));
				if (g == null) return state("0");
				JSONArray list = new JSONArray();
				for (String f : g.pics)
					list.put(new JSONArray().put(g.name).put(g.price).put(String.valueOf(g.id)).put(g.dir).put(f)
							.put(g.dir.replace("\\", "") + "/big_" + f));
				return listed(list);
			}
			case "Car": {
				Goods g = goods.get(num(p.get("sid")));
				if (u == null || g == null) return state("0");
				for (Cart c : carts.values())
					if (c.uid == u.id && c.gid == g.id) {
						c.count++;
						c.time = now("yyyy-MM-dd HH:mm:ss");
						return state("1");
					}
				Cart c = new Cart();
				c.id = nid();
				c.uid = u.id;
				c.gid = g.id;
				c.count = 1;
				c.time = now("yyyy-MM-dd HH:mm:ss");
				carts.put(c.id, c);
				return state("1");
			}
			case "ShoppingCart": {
				JSONArray list = new JSONArray();
				for (Cart c : carts.values()) {
					Goods g = goods.get(c.gid);
					if (u != null && c.uid == u.id)
						list.put(new JSONArray().put(g.name).put(g.price).put(String.valueOf(g.id)).put(String.valueOf(c.id))
								.put(c.time).put(c.count).put(g.pics.get(0)).put(g.dir));
				}
				return listed(list);
			}
			case "DeleteCart":
				return state(carts.remove(num(p.get("cid"))) != null ? "1" : "0");
			case "Order": {
				Goods g = goods.get(num(p.get("sid")));
				Integer n = num(p.get("num"));
				String zc = p.get("zc");
				if (u == null || g == null || n == null || n < 1 || !("0".equals(zc) || "1".equals(zc))) return state("0");
				Order o = new Order();
				o.total = n * g.price;
				if ("0".equals(zc)) {
					if (u.balance < o.total) return state("2");
					u.balance -= o.total;
				}
				o.id = nid();
				o.uid = u.id;
				o.gid = g.id;
				o.num = n;
				o.orderNo = now("yyyyMMddHHmmss") + o.id;
				o.time = now("yyyy-MM-dd'T'HH:mm:ss");
				o.status = "0".equals(zc) ? YIFUKUAN : WEIFUKUAN;
				orders.put(o.id, o);
				return state("1").put("uid", String.valueOf(u.id)).put("oid", String.valueOf(o.id)).put("money", o.total);
			}
			case "OrderQuery": {
				JSONArray list = new JSONArray();
				for (Order o : orders.values()) {
					Goods g = goods.get(o.gid);
					if (u != null && o.uid == u.id)
						list.put(new JSONArray().put(String.valueOf(g.id)).put(g.name).put(o.total).put(o.status).put(o.orderNo)
								.put(o.time).put(String.valueOf(o.id)).put(g.dir).put(g.pics.get(0)));
				}
				return listed(list);
			}
			case "DeleteOrder":
				return state(orders.remove(num(p.get("oid"))) != null ? "1" : "0");
			case "Pay": {
				Order o = orders.get(num(p.get("oid")));
				if (u == null || o == null || o.uid != u.id || !WEIFUKUAN.equals(o.status)) return state("0");
				return prepay(false);
			}
			case "PayZz": {
				Integer m = num(p.get("money"));
				return m == null || m < 1 ? state("0") : prepay(true);
			}
			case "WXSuccess": {
				Order o = orders.get(num(p.get("oid")));
				if (o == null || !WEIFUKUAN.equals(o.status) || (p.get("uid") != null && (u == null || u.id != o.uid)))
					return state("0");
				o.status = YIFUKUAN;
				return state("1");
			}
			case "Top": {
				Integer m = num(p.get("money"));
				if (u == null || m == null || m < 1) return state("0");
				u.balance += m;
				return state("1");
			}
			case "presenter": {
				User from = users.get(num(p.get("p_userid"))), to = byPhone(p.get("phone"));
				String no = p.get("orderid");
				if (from == null || to == null || empty(no)) return state("0");
				Gift g = new Gift();
				Order held = null;
				Gift had = null;
				for (Order o : orders.values())
					if (held == null && o.uid == from.id && no.equals(o.orderNo) && YIFUKUAN.equals(o.status)) held = o;
				for (Gift x : gifts.values())
					if (had == null && held == null && x.to == from.id && no.equals(x.orderNo) && WEIBIANXIAN.equals(x.status)) had = x;
				if (held != null) {
					held.status = YISONGCHU;
					g.gid = held.gid;
					g.amount = held.total;
				} else if (had != null) {
					had.status = YISONGCHU;
					g.gid = had.gid;
					g.amount = had.amount;
				} else {
					return state("0");
				}
				g.id = nid();
				g.orderNo = no;
				g.from = from.id;
				g.to = to.id;
				g.message = p.get("Message") == null ? "" : p.get("Message");
				g.date = now("yyyy-MM-dd HH:mm:ss");
				g.status = WEIBIANXIAN;
				gifts.put(g.id, g);
				return state("1");
			}
			case "TheGiftsWere": {
				JSONArray list = new JSONArray();
				for (Gift x : gifts.values()) {
					Goods g = goods.get(x.gid);
					if (u != null && x.from == u.id)
						list.put(new JSONArray().put(g.name).put(x.amount).put(g.id).put(x.message).put(g.dir)
								.put(g.pics.get(0)).put(x.date));
				}
				return listed(list);
			}
			case "ReceivedAction": {
				JSONArray list = new JSONArray();
				for (Gift x : gifts.values()) {
					Goods g = goods.get(x.gid);
					if (u != null && x.to == u.id)
						list.put(new JSONArray().put(g.name).put(x.amount).put(String.valueOf(x.id)).put(x.orderNo).put(x.status)
								.put(g.pics.get(0)).put(g.dir).put(users.get(x.from).userName).put(x.date));
				}
				return listed(list);
			}
			case "ConvertedInto": {
				Gift x = gifts.get(num(p.get("orderid")));
				if (u == null || x == null || x.to != u.id) return state("0");
				if (YIBIANXIAN.equals(x.status)) return state("2");
				if (!WEIBIANXIAN.equals(x.status)) return state("0");
				x.status = YIBIANXIAN;
				u.balance += x.amount;
				return state("1");
			}
			case "EachInQormation": {
				if (u == null) return state("0");
				int nums = 0, numf = 0, numd = 0;
				for (Gift x : gifts.values()) {
					if (x.to == u.id) nums++;
					if (x.from == u.id) numf++;
				}
				for (Order o : orders.values())
					if (o.uid == u.id && !WEIFUKUAN.equals(o.status) && !o.reviewed) numd++;
				return state("1").put("user", u.userName).put("nums", nums).put("numf", numf).put("ban", u.balance)
						.put("numd", numd);
			}
			case "Information": {
				if (u == null) return state("0");
				JSONArray row = new JSONArray().put(String.valueOf(u.id)).put(u.name).put(u.phone).put(u.email)
						.put(u.sex == null ? JSONObject.NULL : u.sex).put(u.birthday == null ? JSONObject.NULL : u.birthday)
						.put(u.userName).put(u.balance);
				return state("1").put("user", new JSONArray().put(row));
			}
			case "Persona": {
				String phone = p.get("phone");
				if (u == null || (!empty(phone) && byPhone(phone) != null && byPhone(phone) != u)) return state("0");
				if (p.get("userName") != null) u.userName = p.get("userName");
				if (p.get("name") != null) u.name = p.get("name");
				if (p.get("email") != null) u.email = p.get("email");
				if (p.get("birthday") != null) u.birthday = empty(p.get("birthday")) ? null : p.get("birthday");
				if (!empty(phone)) u.phone = phone;
				if ("男".equals(p.get("sex"))) u.sex = "0";
				if ("女".equals(p.get("sex"))) u.sex = "1";
				return state("1");
			}
			case "Withdraw": {
				Integer m = num(p.get("money"));
				BankCard card = null;
				for (BankCard b : bankCards.values())
					if (u != null && b.uid == u.id && b.bankCard.equals(p.get("bank"))) card = b;
				if (card == null || m == null || m < 1) return state("0");
				if (m > u.balance) return state("2");
				u.balance -= m;
				return state("1");
			}
			case "evaluation": {
				if (u == null || p.get("condent") == null || empty(p.get("oid"))) return state("0");
				for (String k : new String[]{"ServiceAttitude", "description", "delivery"}) {
					Integer s = num(p.get(k));
					if (s == null || s < 1 || s > 5) return state("0");
				}
				reviews.add(new HashMap<>(p));
				Order o = orders.get(num(p.get("oid")));
				if (o != null && o.uid == u.id) o.reviewed = true;
				return state("1");
			}
			case "BookAction": {
				for (String k : new String[]{"uid", "content", "name", "phone"})
					if (empty(p.get(k))) return state("0");
				books.add(new HashMap<>(p));
				return state("1");
			}
			case "SmartCard": {
				JSONArray list = new JSONArray();
				for (Card c : cards.values())
					list.put(new JSONArray()
							.put(new JSONObject().put("classId", c.classId).put("content", c.content)
									.put("imgs", baseUrl() + "/" + c.img).put("thumb", c.thumb).put("tatle", c.tatle))
							.put(new JSONObject().put("thumNum", c.thumNum).put("id", String.valueOf(c.id))));
				return new JSONObject().put("list", list);
			}
			case "thumbUpA":
			case "thumbUpJ": {
				Card c = cards.get(num(p.get("id")));
				if (c == null || (api.equals("thumbUpJ") && c.thumNum == 0)) return state("0");
				c.thumNum += api.equals("thumbUpA") ? 1 : -1;
				return state("1").put("thumNum", c.thumNum);
			}
			case "QuerytuiAction": {
				JSONArray list = new JSONArray();
				for (Card c : cards.values())
					if (c.classId.equals(p.get("tid")))
						for (int id : c.goods) {
							Goods g = goods.get(id);
							list.put(new JSONArray().put(g.dir).put(g.pics.get(0)).put(g.price).put(String.valueOf(g.id)).put(g.name));
						}
				return listed(list);
			}
			case "BankCardQueries": {
				JSONArray list = new JSONArray();
				for (BankCard b : bankCards.values())
					if (u != null && b.uid == u.id)
						list.put(new JSONObject().put("id", b.id).put("username", b.username).put("bankCard", b.bankCard)
								.put("bankType", b.bankType).put("bankImg", b.bankImg));
				return list.length() == 0 ? new JSONObject().put("state", 0) : new JSONObject().put("state", 1).put("list", list);
			}
			case "BankCardNumber": {
				User x = users.get(num(p.get("user_id")));
				String no = p.get("banlCard");
				if (x == null || empty(no) || empty(p.get("trueName"))) return new JSONObject().put("state", 0);
				for (BankCard b : bankCards.values())
					if (b.uid == x.id && b.bankCard.equals(no)) return new JSONObject().put("state", 0);
				BankCard b = new BankCard();
				b.id = nid();
				b.uid = x.id;
				b.username = p.get("trueName");
				b.bankCard = no;
				b.bank = p.get("bankClass");
				b.bankType = p.get("bankType");
				b.bankImg = p.get("bankUrl");
				bankCards.put(b.id, b);
				return new JSONObject().put("state", 1);
			}
			case "DeleteBakeCart":
				return new JSONObject().put("state", bankCards.remove(num(p.get("bankid"))) != null ? 1 : 0);
			case "bankCard": {
				String no = p.get("cardid");
				// Any non-empty key is accepted here, whereas the real lookup service checks the
				// key against an account.
				if (empty(p.get("key"))) return new JSONObject().put("error_code", 10001).put("reason", "错误的请求KEY");
				// Only the six prefixes in BANKS are known here. Any other number of 16 to 19
				// digits that passes the Luhn check gets error 305402, while the real lookup
				// service recognises far more banks.
				if (no != null && no.matches("\\d{16,19}") && luhn(no))
					for (String[] b : BANKS)
						if (no.startsWith(b[0]))
							return new JSONObject().put("error_code", 0).put("result", new JSONObject().put("type", b[2])
									.put("bank", b[1]).put("nature", b[3]).put("logo", baseUrl() + "/upload/bank/" + b[4] + ".png"));
				return new JSONObject().put("error_code", 305402).put("reason", "卡号不正确");
			}
			default:
				return null;
		}
	}

	// ---- helpers ----

	private JSONObject prepay(boolean withPackage) throws Exception {
		Map<String, String> f = new TreeMap<>();
		f.put("appid", appid);
		f.put("partnerid", partnerid);
		// The prepay id and nonce are random values made on the spot, so WeChat never issues them.
		// The fields are still signed with MD5 over their sorted key=value pairs plus the seed's
		// key, in the form WeChat Pay's app payment uses.
		f.put("prepayid", "wx" + now("yyyyMMddHHmmss") + hex(10));
		f.put("noncestr", hex(16));
		f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		f.put("package", "Sign=WXPay");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : f.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		sb.append("key=").append(payKey);
		byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder sign = new StringBuilder();
		for (byte b : md5) sign.append(String.format("%02X", b));
		if (!withPackage) f.remove("package");
		JSONObject o = state("1");
		for (Map.Entry<String, String> e : f.entrySet()) o.put(e.getKey(), e.getValue());
		return o.put("paySign", sign.toString());
	}

	private static JSONArray goodsRow(Goods g) {
		return new JSONArray().put(String.valueOf(g.id)).put(g.name).put(g.price).put(g.tag).put(g.dir).put(g.pics.get(0));
	}

	private static JSONObject listed(JSONArray list) throws Exception {
		return list.length() == 0 ? state("0") : state("1").put("list", list);
	}

	private static JSONObject state(String s) throws Exception {
		return new JSONObject().put("state", s);
	}

	private User byPhone(String phone) {
		for (User u : users.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	private int nid() {
		return ++nextId;
	}

	private String hex(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) sb.append(Integer.toHexString(random.nextInt(16)));
		return sb.toString();
	}

	private static boolean luhn(String no) {
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int d = no.charAt(no.length() - 1 - i) - '0';
			if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			sum += d;
		}
		return sum % 10 == 0;
	}

	private static Integer num(String s) {
		try {
			return s == null ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
