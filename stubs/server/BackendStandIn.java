// Stands in for the app's backend server (app_func.php / appFunction): answers each opType from in-memory records seeded from seed.txt.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend, played on this machine. Run: {@code java stubs/server/BackendStandIn.java 18080 [seed file]};
 * the app reaches it as its HTTP proxy ({@code -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080}), so it
 * answers whatever host and path a request names.
 *
 * Request: POST with the form field {@code param}, an XML fragment such as
 * {@code <opType>login</opType><phone>..</phone>}. Answer: {@code <result><rt>0</rt><field>value</field>...
 * <item><field>value</field>...</item>...</result>} (a list gives one {@code <item>} per record).
 * A request without {@code param} gets the {@code body} of the {@code file} record whose {@code path} is its path.
 *
 * Records: {@code kind -> records}, each record a map of field -> value, loaded from the seed file
 * (one record a line: {@code kind<TAB>field=value<TAB>...}; '#' starts a comment line).
 * Each opType is answered by one line of the op table below.
 */
public class BackendStandIn {

	/** One action: the request's fields in, the answer's XML (inside {@code <result>}) out. */
	interface Action {
		String answer(Map<String, String> req);
	}

	static final Map<String, Action> OPS = new HashMap<>();
	static final Map<String, List<Map<String, String>>> RECORDS = new HashMap<>();

	static void op(String opType, Action action) {
		OPS.put(opType, action);
	}

	// The op table: one line per opType. Codes (rt) are those the app's screens expect.
	static {
		op("checkVersion", version("version"));
		op("phoneLogin", login("user", 1, "userPhone", "userPassword"));
		op("login", login("verCode", 4, "phone", "verCode"));
		op("getLoginVerCode", code(0));
		op("getRegistNoteCode", add("session", "sessionId"));
		op("getUserById", get("user", 1, "userId"));
		op("updateDev", update("user", 1, "userId"));
		op("getPlateNumsByUser", list("plate", "userId"));
		op("addPlateNum", add("plate", "plateId"));
		op("delPlateNum", delete("plate", 3, "plateNum", "userId"));
		op("getAllRedPoint", get("redPoint", 1, "userId"));
		// ---- home, discounts, shops, events ----
		op("getBannerList", list("banner", "type"));
		op("getUserUseableCouponCount", tally("userCoupon", "userId", "state=0"));
		op("getPromoteList", list("promotion"));
		op("sharePromotion", get("promotion", 1, "promotionId"));
		op("getCouponListByCouponType", list("coupon", "couponType"));
		op("getTitlePicUrl", get("couponTitle", 1, "couponType"));
		op("getCouponByCouponId", get("coupon", 1, "couponId"));
		op("addUserCouponOrder", order("coupon", "couponId", "nowPrice", "couponOrder", "orderId", "userCoupon", "codeId"));
		op("addCouponAlipayOrder", payOrder("couponOrder", "orderId", "nowPrice", "alipay"));
		op("getStoreListByType", anyOf("0", list("shop", "type", "floor", "select")));
		op("getStoreSelect", list("storeSelect", "type"));
		op("getStoreInfo", get("shop", 1, "storeId"));
		op("getStoreCouponByStoreId", list("coupon", "storeId"));
	}

	// ---- actions ----

	/** Records of a kind whose fields equal the request's values for the given fields (those the request names), paged by page (from 1) and size. */
	static Action list(String kind, String... filters) {
		return req -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> r : kind(kind)) {
				boolean ok = true;
				for (String f : filters) {
					ok &= !req.containsKey(f) || req.get(f).equals(r.get(f));
				}
				if (ok) {
					found.add(r);
				}
			}
			int size = toInt(req.get("size"), found.size());
			int from = (Math.max(toInt(req.get("page"), 1), 1) - 1) * size;
			StringBuilder xml = new StringBuilder(tag("rt", "0"));
			for (int i = from; i < Math.min(from + size, found.size()); i++) {
				xml.append("<item>").append(fields(found.get(i))).append("</item>");
			}
			return xml.toString();
		};
	}

	/** The first record whose key fields equal the request's: rt 0 and its fields; none: rt failRt. */
	static Action get(String kind, int failRt, String... keys) {
		return req -> {
			Map<String, String> r = find(kind, req, keys);
			return r == null ? tag("rt", "" + failRt) : tag("rt", "0") + fields(r);
		};
	}

	/** Checks a login: a record of the kind holding the request's values of the given fields. */
	static Action login(String kind, int failRt, String... keys) {
		return get(kind, failRt, keys);
	}

	/** A new record from the request's fields, numbered in idField: rt 0 and the new id. */
	static Action add(String kind, String idField) {
		return req -> {
			int id = 0;
			for (Map<String, String> r : kind(kind)) {
				id = Math.max(id, toInt(r.get(idField), 0));
			}
			Map<String, String> r = new LinkedHashMap<>(req);
			r.remove("opType");
			r.put(idField, "" + (id + 1));
			kind(kind).add(r);
			return tag("rt", "0") + tag(idField, r.get(idField));
		};
	}

	/** Sets the request's other fields on the record found by the key fields: rt 0; none: rt failRt. */
	static Action update(String kind, int failRt, String... keys) {
		return req -> {
			Map<String, String> r = find(kind, req, keys);
			if (r == null) {
				return tag("rt", "" + failRt);
			}
			r.putAll(req);
			r.remove("opType");
			return tag("rt", "0");
		};
	}

	/** Removes the records found by the key fields: rt 0; none: rt failRt. */
	static Action delete(String kind, int failRt, String... keys) {
		return req -> {
			boolean removed = false;
			for (Iterator<Map<String, String>> it = kind(kind).iterator(); it.hasNext();) {
				if (matches(it.next(), req, keys)) {
					it.remove();
					removed = true;
				}
			}
			return tag("rt", removed ? "0" : "" + failRt);
		};
	}

	/** Answers the code alone. */
	static Action code(int rt) {
		return req -> tag("rt", "" + rt);
	}

	/** The seeded version record (version, url, description): an older app version gets rt 2 and isUpdate 1, else rt 0 and isUpdate 0. */
	static Action version(String kind) {
		return req -> {
			Map<String, String> r = kind(kind).isEmpty() ? new HashMap<>() : kind(kind).get(0);
			boolean older = compareVersions(req.getOrDefault("version", ""), r.getOrDefault("version", "")) < 0;
			return tag("rt", older ? "2" : "0") + tag("isUpdate", older ? "1" : "0") + fields(r);
		};
	}

	// ---- actions of home, discounts, shops, events ----

	/** The number of records of a kind that match: a filter "f" takes the request's f (when it names one), "f=v" the value v: rt 0 and count. */
	static Action tally(String kind, String... filters) {
		return req -> {
			int n = 0;
			for (Map<String, String> r : kind(kind)) {
				boolean ok = true;
				for (String f : filters) {
					String[] fv = f.split("=", 2);
					String want = fv.length > 1 ? fv[1] : req.get(f);
					ok &= want == null || want.equals(r.get(fv[0]));
				}
				n += ok ? 1 : 0;
			}
			return tag("rt", "0") + tag("count", "" + n);
		};
	}

	/** The action with the request's fields whose value is any (meaning "all") left out. */
	static Action anyOf(String any, Action a) {
		return req -> {
			Map<String, String> r = new LinkedHashMap<>(req);
			r.values().removeIf(any::equals);
			return a.answer(r);
		};
	}

	/**
	 * Takes the record of a kind found by key for the request's user: a positive priceField makes an
	 * order (orderKind, numbered in orderId, state 0) to pay, rt 11 with orderId, couponName and value;
	 * else the record is the user's at once (ownKind, numbered in ownId, state 0), rt 0, once (held: rt 2). Unknown: rt 1.
	 */
	static Action order(String kind, String key, String priceField, String orderKind, String orderId, String ownKind,
			String ownId) {
		return req -> {
			Map<String, String> r = find(kind, req, key);
			if (r == null) {
				return tag("rt", "1") + tag("msg", "没有找到该优惠");
			}
			Map<String, String> copy = new LinkedHashMap<>(r);
			copy.put("userId", req.getOrDefault("userId", ""));
			copy.put("state", "0");
			boolean paid = toDouble(r.get(priceField)) > 0;
			if (!paid && find(ownKind, copy, key, "userId") != null) {
				return tag("rt", "2") + tag("msg", "您已领取过该优惠");
			}
			String id = add(paid ? orderKind : ownKind, paid ? orderId : ownId).answer(copy);
			if (!paid) {
				return tag("rt", "0") + tag("msg", "领取成功,已放入卡包");
			}
			return tag("rt", "11") + tag("msg", "请支付") + id.replace(tag("rt", "0"), "")
					+ tag("couponName", r.getOrDefault("couponName", "")) + tag("value", r.get(priceField));
		};
	}

	/** The pay-order of the order record found by key: its key as out_trade_no, priceField as total_fee, with the fields of the first configKind record (partner, seller_id, ...): rt 0; unknown: rt 1. */
	static Action payOrder(String kind, String key, String priceField, String configKind) {
		return req -> {
			Map<String, String> r = find(kind, req, key);
			if (r == null) {
				return tag("rt", "1");
			}
			Map<String, String> pay = new LinkedHashMap<>(kind(configKind).isEmpty() ? Map.of() : kind(configKind).get(0));
			pay.put("out_trade_no", r.get(key));
			pay.put("total_fee", r.get(priceField));
			pay.put("body", r.getOrDefault("couponName", ""));
			return tag("rt", "0") + fields(pay);
		};
	}

	// ---- records ----

	static List<Map<String, String>> kind(String kind) {
		return RECORDS.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	static Map<String, String> find(String kind, Map<String, String> req, String... keys) {
		for (Map<String, String> r : kind(kind)) {
			if (matches(r, req, keys)) {
				return r;
			}
		}
		return null;
	}

	static boolean matches(Map<String, String> r, Map<String, String> req, String... keys) {
		for (String k : keys) {
			if (!req.containsKey(k) || !req.get(k).equals(r.get(k))) {
				return false;
			}
		}
		return true;
	}

	/** Loads the seed file: one record a line, {@code kind<TAB>field=value<TAB>...}; blank and '#' lines are skipped. */
	static void load(String seedFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t");
			Map<String, String> r = new LinkedHashMap<>();
			for (int i = 1; i < cells.length; i++) {
				int eq = cells[i].indexOf('=');
				r.put(cells[i].substring(0, eq), cells[i].substring(eq + 1));
			}
			kind(cells[0]).add(r);
		}
	}

	// ---- HTTP ----

	/** Starts serving on 127.0.0.1:port with the records of the seed file. */
	public static HttpServer start(int port, String seedFile) throws IOException {
		load(seedFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BackendStandIn::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		String seed = args.length > 1 ? args[1]
				: new File("stubs/server/seed.txt").exists() ? "stubs/server/seed.txt" : "seed.txt";
		start(port, seed);
		System.out.println("Backend stand-in on 127.0.0.1:" + port + ", records from " + seed);
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		readForm(ex.getRequestURI().getRawQuery(), form);
		readForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
		String param = form.get("param");
		byte[] body;
		int status = 200;
		Map<String, String> file = find("file", Map.of("path", ex.getRequestURI().getPath()), "path");
		if (param == null && file != null) {
			body = file.get("body").getBytes(StandardCharsets.UTF_8);
		} else if (param == null) {
			status = 404;
			body = ("no form field param: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
		} else {
			Map<String, String> req = new LinkedHashMap<>();
			Matcher m = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL).matcher(param);
			while (m.find()) {
				req.put(m.group(1), unescape(m.group(2)));
			}
			Action action = OPS.get(req.get("opType"));
			if (action == null) {
				System.err.println("Backend stand-in: no op for opType " + req.get("opType"));
			}
			String xml = action == null ? tag("rt", "1") : action.answer(req);
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + xml + "</result>")
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void readForm(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	// ---- XML ----

	static String fields(Map<String, String> r) {
		StringBuilder xml = new StringBuilder();
		r.forEach((k, v) -> xml.append(tag(k, v)));
		return xml.toString();
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + name + ">";
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	static int toInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Compares dotted versions number by number ("1.0" < "1.0.1" < "1.2"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
