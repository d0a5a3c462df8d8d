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
		op("getAllRedPoint", get("redPoint", 1, "userId"));
		// ---- parking ----
		op("getPlateNumsByUser", list("plate", "userId"));
		op("addPlateNum", valid("plateNum", BackendStandIn.PLATE, 2, when("type", "1", update("appoint", 1, "userId"),
				addNew("plate", "plateId", 3, "userId", "plateNum"))));
		op("delPlateNum", when("type", "1", fixed(update("appoint", 3, "userId"), "plateNum="),
				delete("plate", 3, "plateNum", "userId")));
		op("getParklotFee", getAny("parkFee", 3, "plateNum", "barcode"));
		op("getUseablePlateCouponCount", count("plateCoupon", "userId"));
		op("getUseablePlateCoupon", list("plateCoupon", "userId"));
		op("usePlateCoupon", delete("plateCoupon", 1, "couponId", "userId"));
		op("useCentToPayMoney", payByPoints());
		op("addAlipayOrder", get("alipayOrder", 1, "orderId"));
		op("getOrderList", list("parkOrder", "userId"));
		op("getBdCentPayInfo", get("centPay", 1, "userId"));
		op("getPhoneByPlateNum", get("plate", 1, "plateNum", "userId"));
		op("checkCentPayCode", checked("verCode", 1, new String[]{"phone", "verCode"},
				fixed(update("centPay", 1, "userId"), "bdState=1")));
		op("cancleCentPlateNum", fixed(update("centPay", 1, "userId"), "bdState=0", "plateNum="));
		op("getAppointInfo", minutesUntil(get("appoint", 1, "userId"), "appointState", "appointTime", "remainMinutes"));
		op("addParkAppoint", both(fixed(update("appoint", 1, "userId"), "appointState=1"),
				fixed(add("appointRecord", "id"), "appointState=0")));
		op("cancleAppoint", fixed(update("appoint", 1, "userId"), "appointState=0"));
		op("getAppointRecord", list("appointRecord", "userId"));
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

	// ---- parking actions ----

	/** A plate: a province, a letter, then 5 or 6 letters or digits. */
	static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";

	/** rt failRt unless the request's field matches regex; then the action. */
	static Action valid(String field, String regex, int failRt, Action action) {
		return req -> req.getOrDefault(field, "").matches(regex) ? action.answer(req) : tag("rt", "" + failRt);
	}

	/** The first action when the request's field equals value, else the second. */
	static Action when(String field, String value, Action then, Action otherwise) {
		return req -> (value.equals(req.get(field)) ? then : otherwise).answer(req);
	}

	/** The action with the given field=value pairs set on (or over) the request. */
	static Action fixed(Action action, String... fieldValues) {
		return req -> {
			Map<String, String> r = new LinkedHashMap<>(req);
			for (String fv : fieldValues) {
				r.put(fv.substring(0, fv.indexOf('=')), fv.substring(fv.indexOf('=') + 1));
			}
			return action.answer(r);
		};
	}

	/** Both actions; the answer of the first. */
	static Action both(Action first, Action second) {
		return req -> {
			String answer = first.answer(req);
			second.answer(req);
			return answer;
		};
	}

	/** add, unless a record with the key fields' values is there already: then rt existsRt. */
	static Action addNew(String kind, String idField, int existsRt, String... keys) {
		return req -> find(kind, req, keys) != null ? tag("rt", "" + existsRt) : add(kind, idField).answer(req);
	}

	/** The action if a record of the kind holds the request's values of the keys, else rt failRt (a code check). */
	static Action checked(String kind, int failRt, String[] keys, Action action) {
		return req -> find(kind, req, keys) != null ? action.answer(req) : tag("rt", "" + failRt);
	}

	/** The first record matching whichever of the keys the request names; a record's own rt stands. */
	static Action getAny(String kind, int failRt, String... keys) {
		return req -> {
			for (String k : keys) {
				Map<String, String> r = req.containsKey(k) ? find(kind, req, k) : null;
				if (r != null) {
					return (r.containsKey("rt") ? "" : tag("rt", "0")) + fields(r);
				}
			}
			return tag("rt", "" + failRt);
		};
	}

	/** rt 0 and the number of records of the kind matching the filters, as count. */
	static Action count(String kind, String... filters) {
		return req -> {
			Map<String, String> all = new HashMap<>(req);
			all.remove("page");
			all.put("size", "" + Integer.MAX_VALUE);
			String xml = list(kind, filters).answer(all);
			return tag("rt", "0") + tag("count", "" + (xml.split("<item>").length - 1));
		};
	}

	/** get, plus outField: the minutes from now to the record's timeField (yyyy-MM-dd HH:mm:ss) while its stateField is not "0". */
	static Action minutesUntil(Action get, String stateField, String timeField, String outField) {
		return req -> {
			String xml = get.answer(req);
			Matcher state = Pattern.compile("<" + stateField + ">(.*?)</").matcher(xml);
			Matcher time = Pattern.compile("<" + timeField + ">(.*?)</").matcher(xml);
			if (!state.find() || "0".equals(state.group(1)) || !time.find()) {
				return xml;
			}
			try {
				long at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.group(1)).getTime();
				return xml + tag(outField, "" + Math.max(0, (at - System.currentTimeMillis()) / 60000));
			} catch (java.text.ParseException e) {
				return xml;
			}
		};
	}

	/**
	 * useCentToPayMoney: takes useCent points from the user (rt 4 when the user has fewer) and disMoney yuan off the
	 * fee of the plate or ticket (parkFee, in fen): rt 0.
	 */
	static Action payByPoints() {
		return req -> {
			Map<String, String> user = find("user", req, "userId");
			Map<String, String> fee = req.containsKey("plateNum") ? find("parkFee", req, "plateNum") : find("parkFee", req, "barcode");
			if (user == null || fee == null) {
				return tag("rt", "1");
			}
			int cents = toInt(user.get("validCent"), 0), use = toInt(req.get("useCent"), 0);
			if (use > cents) {
				return tag("rt", "4");
			}
			user.put("validCent", "" + (cents - use));
			long left = Math.max(0, toInt(fee.get("orderCharge"), 0) - Math.round(Double.parseDouble(req.get("disMoney")) * 100));
			fee.put("orderCharge", "" + left);
			fee.put("payCharge", "" + left);
			return tag("rt", "0");
		};
	}

	/** The shared 3DES key of the parking server's JSON API (DESEDE.KEY in the app). */
	static final String PARKING_KEY = "YOUR_PARKING_3DES_KEY_24";

	/**
	 * The parking server's JSON API: {"data": Base64 of the 3DES (CBC, IV today yyyyMMdd) of {"plateNo": ...}}.
	 * find/GetCarLocInfo answers the carLoc records of that plate, pay/GetFuzzyCarInfo those whose plate starts with it:
	 * {"resCode":"0","resMsg":"","data":[...]}; none or an unreadable request: resCode 1.
	 */
	static String parkingApi(String path, String body) {
		try {
			Matcher data = Pattern.compile("\"data\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
			data.find();
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
					new javax.crypto.spec.SecretKeySpec(PARKING_KEY.getBytes(StandardCharsets.UTF_8), "DESede"),
					new javax.crypto.spec.IvParameterSpec(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
							.getBytes(StandardCharsets.UTF_8)));
			String json = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.group(1))), StandardCharsets.UTF_8);
			Matcher plate = Pattern.compile("\"plateNo\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
			plate.find();
			StringBuilder found = new StringBuilder();
			for (Map<String, String> r : kind("carLoc")) {
				String no = r.getOrDefault("plateNo", "");
				if (path.endsWith("GetFuzzyCarInfo") ? no.startsWith(plate.group(1)) : no.equals(plate.group(1))) {
					found.append(found.length() == 0 ? "{" : ",{");
					r.forEach((k, v) -> found.append(found.charAt(found.length() - 1) == '{' ? "" : ",")
							.append('"').append(k).append("\":\"").append(v).append('"'));
					found.append('}');
				}
			}
			return found.length() == 0 ? "{\"resCode\":\"1\",\"resMsg\":\"未查询到车辆信息\",\"data\":[]}"
					: "{\"resCode\":\"0\",\"resMsg\":\"\",\"data\":[" + found + "]}";
		} catch (Exception e) {
			return "{\"resCode\":\"1\",\"resMsg\":\"请求无法读取\",\"data\":[]}";
		}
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
		String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		readForm(text, form);
		String param = form.get("param");
		byte[] body;
		int status = 200;
		if (param == null && ex.getRequestURI().getPath().startsWith("/api/")) {
			body = parkingApi(ex.getRequestURI().getPath(), text).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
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
