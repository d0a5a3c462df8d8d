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
		op("login", smsLogin("verCode", "user", "phone", "verCode", "userPhone"));
		op("getLoginVerCode", smsCode("verCode", "phone", "verCode"));
		op("getRegistNoteCode", add("session", "sessionId"));
		op("getUserById", get("user", 1, "userId"));
		op("updateDev", update("user", 1, "userId"));
		op("getPlateNumsByUser", list("plate", "userId"));
		op("addPlateNum", add("plate", "plateId"));
		op("delPlateNum", delete("plate", 3, "plateNum", "userId"));
		op("getAllRedPoint", get("redPoint", 1, "userId"));
		// ---- login and profile (new half) ----
		op("updateUserHead", echo(update("user", 2, "userId"), "fileNames", "userHead"));
		op("updateVipInfo", update("user", 1, "userId"));
		op("feedback", add("feedback", "feedbackId"));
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

	/** "Sends" an SMS code: a phone of other than 11 digits gets rt 2; else a new 4-digit code is kept for it in kind (and printed): rt 0. */
	static Action smsCode(String kind, String phoneField, String codeField) {
		return req -> {
			String phone = req.getOrDefault(phoneField, "");
			if (!phone.matches("\\d{11}")) {
				return tag("rt", "2");
			}
			kind(kind).removeIf(r -> phone.equals(r.get(phoneField)));
			Map<String, String> r = new LinkedHashMap<>();
			r.put(phoneField, phone);
			r.put(codeField, String.format("%04d", new java.util.Random().nextInt(10000)));
			kind(kind).add(r);
			System.out.println("Backend stand-in: SMS to " + phone + ": " + r.get(codeField));
			return tag("rt", "0");
		};
	}

	/**
	 * Logs in by phone and SMS code: rt 2 for a phone of other than 11 digits, 3 for a code of other than 4 to 6 digits,
	 * 5 when no code was sent to the phone, 4 when the code differs; else rt 0 and the user of that phone
	 * (userKind's userPhoneField), a new one (numbered userId) for a phone without one.
	 */
	static Action smsLogin(String codeKind, String userKind, String phoneField, String codeField, String userPhoneField) {
		return req -> {
			String phone = req.getOrDefault(phoneField, ""), code = req.getOrDefault(codeField, "");
			if (!phone.matches("\\d{11}") || !code.matches("\\d{4,6}")) {
				return tag("rt", phone.matches("\\d{11}") ? "3" : "2");
			}
			Map<String, String> sent = find(codeKind, req, phoneField);
			if (sent == null || !code.equals(sent.get(codeField))) {
				return tag("rt", sent == null ? "5" : "4");
			}
			Map<String, String> user = new HashMap<>();
			user.put(userPhoneField, phone);
			if (find(userKind, user, userPhoneField) == null) {
				add(userKind, "userId").answer(user);
			}
			return tag("rt", "0") + fields(find(userKind, user, userPhoneField));
		};
	}

	/** The action's answer, and on rt 0 the request's reqField under the name answerField. */
	static Action echo(Action action, String answerField, String reqField) {
		return req -> {
			String xml = action.answer(req);
			return xml.startsWith(tag("rt", "0")) ? xml + tag(answerField, req.getOrDefault(reqField, "")) : xml;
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

	/** Uploaded files by path ("/uploads/..."), served back to GETs of their urls. */
	static final Map<String, byte[]> FILES = new HashMap<>();

	static synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		readForm(ex.getRequestURI().getRawQuery(), form);
		byte[] raw = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String uploaded = type != null && type.startsWith("multipart/form-data") ? upload(raw, type, ex, form) : null;
		if (uploaded == null) {
			readForm(new String(raw, StandardCharsets.UTF_8), form);
		}
		String param = form.get("param");
		byte[] body;
		int status = 200;
		if (uploaded != null && param == null) {
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + tag("rt", "0") + tag("fileNames", uploaded)
					+ "</result>").getBytes(StandardCharsets.UTF_8);
		} else if (param == null && FILES.containsKey(ex.getRequestURI().getPath())) {
			body = FILES.get(ex.getRequestURI().getPath());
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

	/** Keeps each file part of a multipart upload under a path of its own (their urls, comma-separated, are returned); text parts go to form. */
	static String upload(byte[] raw, String type, HttpExchange ex, Map<String, String> form) {
		String text = new String(raw, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		List<String> urls = new ArrayList<>();
		for (String part : text.split(Pattern.quote(boundary))) {
			int start = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
			if (start < 0 || !m.find()) {
				continue;
			}
			byte[] content = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (m.group(3) == null) {
				form.put(m.group(1), new String(content, StandardCharsets.UTF_8));
			} else {
				String path = "/uploads/" + System.nanoTime() + "_" + m.group(3);
				FILES.put(path, content);
				urls.add("http://" + ex.getRequestHeaders().getFirst("Host") + path);
			}
		}
		return String.join(",", urls);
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
