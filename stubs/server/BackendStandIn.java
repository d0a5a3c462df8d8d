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
		op("phoneLogin", echo(get("user", 1, "userPhone", "userPassword"), "userPass", "userPassword"));
		op("login", smsLogin("verCode", "user", "phone", "verCode", "userPhone"));
		op("getLoginVerCode", smsCode("verCode", "phone", "verCode"));
		op("getRegistNoteCode", session("sessionId", smsCode("regCode", "userPhone", "verCode")));
		op("getUserById", get("user", 1, "userId"));
		op("updateDev", update("user", 1, "userId"));
		op("getAllRedPoint", get("redPoint", 1, "userId"));
		// ---- AR, beacons ----
		op("getBossGift", give("bossGift", 1, "userCoupon", "codeId", "bossId"));
		// ---- city, shop pack, recommendations, account (old) ----
		op("getAllRegion", list("region", "city", "type"));
		op("getCityList", list("city"));
		op("positionUpload", add("place", "placeId"));
		op("getFigureGoodList", goods("figure"));
		op("getBgGoodList", goods("bg"));
		op("buyGood", buy());
		op("useBackpack", use());
		op("getRecommendData", list("recommend"));
		op("resetPassword", newPassword("user", 3, "userPhone", "userPassword"));
		op("phoneRegister", absent("user", 4, when("regCode", 3, then(defaults("newUser", add("user", "userId")),
				echo(get("user", 1, "userPhone"), "userPass", "userPassword")), "userPhone", "verCode", "sessionId"), "userPhone"));
		op("updateUserInfo", set("isRegist", "1", update("user", 1, "userId")));
		op("updateSign", rename("sign", "userSign", update("user", 1, "userId")));
		op("updateUserName", update("user", 1, "userId"));
		op("getUpdatePhoneVerCode", absent("user", 5, smsCode("phoneCode", "userPhone", "verCode"), "userPhone"));
		op("updateUserPhone", when("phoneCode", 3, update("user", 5, "userId", "userPassword"), "userPhone", "verCode", "userId"));
		// ---- Messages, photo contests, rankings, tasks and badges ----
		op("getCommentNote", set("noteType", "comment", rename("userId", "ownerId", list("note", "ownerId", "noteType"))));
		op("getSupportNote", set("noteType", "support", rename("userId", "ownerId", list("note", "ownerId", "noteType"))));
		op("delNote", delete("note", 1, "noteId"));
		op("getSysNote", list("sysNote", "userId"));
		op("delSysNote", delete("sysNote", 1, "noteId"));
		op("getCommentListById", inherit("comment", "commentId", "photoWallId", withUser(list("comment", "photoWallId"))));
		op("getRandomPhotoList", need("user", "userId", "vit", "num", 3,
				joined("photo", 3, 4, "photoWallId>userIdStr,photoUrl>nameStr", "regionId", "type")));
		op("addPhotoLeaderboard", rename("userId", "photoWallId", addTo("photo", 1, "score", "score", "photoWallId")));
		op("overReview", rename("photoId", "photoWallId", photoInfo()));
		op("getPhotoLeaderboardByUser", list("myRanking", "userId"));
		op("getHistoryPhotoLeaderboard", list("rankHistory", "userId", "regionId", "type", "cityCode"));
		op("getFriendCalorieLeaderboard", set("scope", "friend", list("calorieRank", "scope")));
		op("getAllCalorieLeaderboard", set("scope", "all", list("calorieRank", "scope")));
		op("getDailyMissionList", list("mission", "userId"));
		op("getMissionInfo", get("mission", 1, "missionId", "userId"));
		op("acceptAward", set("mState", "3", set("mStatu", "3", update("mission", 1, "missionId", "userId"))));
		op("getAchiList", list("achi", "userId", "type", "regionId"));
		op("getAchAward", set("canPrize", "0", update("achi", 1, "userId", "achId")));
		op("getAchRegion", list("achRegion", "userId"));
		// ---- old start, menu hub, login and step counter ----
		op("getUserInfoById", get("user", 1, "userId"));
		op("uploadCalorie", addTo("user", 1, "calorie", "userCalorie", "userId"));
		op("uploadGPS", nearest("gpsRegion", "lat", "lon"));
		op("getStoreList", list("store", "regionId"));
		// ---- parking ----
		op("getPlateNumsByUser", list("plate", "userId"));
		op("addPlateNum", valid("plateNum", BackendStandIn.PLATE, 2, when("type", "1", opened("newAppoint", "appoint", update("appoint", 1, "userId"), "userId"),
				inherit("user", "userId", "userPhone", rename("userPhone", "phone", absent("plate", 3, add("plate", "plateId"), "userId", "plateNum"))))));
		op("delPlateNum", when("type", "1", set("plateNum", "", update("appoint", 3, "userId")),
				delete("plate", 3, "plateNum", "userId")));
		op("getParklotFee", getAny("parkFee", 3, "plateNum", "barcode"));
		op("getUseablePlateCouponCount", tally("plateCoupon", "userId"));
		op("getUseablePlateCoupon", list("plateCoupon", "userId"));
		op("usePlateCoupon", payByCoupon());
		op("useCentToPayMoney", payByPoints());
		op("addAlipayOrder", yuan("total_fee", payOrder("parkFee", "orderId", "orderCharge", "alipayOrder")));
		op("getOrderList", list("parkOrder", "userId"));
		op("getBdCentPayInfo", opened("newCentPay", "centPay", get("centPay", 1, "userId"), "userId"));
		op("getPhoneByPlateNum", get("plate", 1, "plateNum", "userId"));
		op("checkCentPayCode", when("verCode", 1,
				set("bdState", "1", opened("newCentPay", "centPay", update("centPay", 1, "userId"), "userId")), "phone", "verCode"));
		op("cancleCentPlateNum", set("bdState", "0", set("plateNum", "", opened("newCentPay", "centPay", update("centPay", 1, "userId"), "userId"))));
		op("getAppointInfo", minutesUntil(opened("newAppoint", "appoint", get("appoint", 1, "userId"), "userId"), "appointState", "appointTime", "remainMinutes"));
		op("addParkAppoint", all(set("appointState", "1", opened("newAppoint", "appoint", update("appoint", 1, "userId"), "userId")),
				set("appointState", "0", inherit("appoint", "userId", "plateNum", stamp("appointDate", add("appointRecord", "id"))))));
		op("cancleAppoint", all(set("appointState", "0", update("appoint", 1, "userId")), inherit("appoint", "userId", "appointTime",
				set("appointState", "1", update("appointRecord", 1, "userId", "appointTime")))));
		op("contactCustom", also("msg", "已通知客服,客服会尽快与您联系", add("contact", "contactId")));
		op("getAppointRecord", list("appointRecord", "userId"));
		// ---- coupon pack, goods mall, pets ----
		op("getCouponListByUserIdState", list("userCoupon", "userId", "state"));
		op("getCouponListByUserId", list("userCoupon", "userId"));
		op("getVipCouponByUserId", list("vipCoupon", "userId"));
		op("getPlateCouponByUserIdOpenid", list("plateCoupon", "userId", "state"));
		op("getCouponInfoByCodeId", get("userCoupon", 1, "codeId"));
		op("getAllStoreCouponList", list("goods"));
		op("addCouponOrder", exchange("goods", "user", "giftLog"));
		op("getAllGiftLogs", list("giftLog", "vipId", "type"));
		op("getExBillList", list("giftLog", "vipId"));
		op("getSpiritList", list("pet", "userId"));
		op("getSpiritCount", counting("myCount", "pet", get("petCount", 1), "userId"));
		op("getShareSpirit", rename("spiritId", "petId", fill("petShare", "pet", 1, "petId", "userId")));
		// ---- login and profile (new half) ----
		op("updateUserHead", echo(update("user", 2, "userId"), "fileNames", "userHead"));
		op("updateVipInfo", update("user", 1, "userId"));
		op("feedback", add("feedback", "feedbackId"));
		// ---- home, discounts, shops, events ----
		op("getBannerList", list("banner", "type"));
		op("getUserUseableCouponCount", set("state", "0", tally("userCoupon", "userId", "state")));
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
		// ---- photo wall, photo detail, friends and chat ----
		op("getPhotoWallAd", list("photoAd"));
		op("getPhotoWall", withInfo(anyOf("-1", when("order", "1", leaderboard(), latest("photo", "type")))));
		op("getFriendPhotoWall", tab(after(withInfo(linked("friend", anyOf("-1", when("order", "1", leaderboard("userId"),
				latest("photo", "userId", "type"))))))));
		op("getMyPhotoWall", tab(after(withInfo(anyOf("-1", when("order", "1", leaderboard("userId"), latest("photo", "userId", "type")))))));
		op("getTitleLable", list("lable"));
		op("getAllPhotoWall", tab(after(latest("photo"))));
		op("getRcmdPhotoWall", tab(after(leaderboard())));
		op("getFollowPhotoWalls", tab(after(through("follow", "userId", "userId", "friendId", "photo"))));
		op("getPhotoWallByLableId", tab(after(rename("lableId", "type", latest("photo", "type")))));
		op("getHotspot", list("hotspot"));
		op("hasPhotoWall", get("photo", 1, "userId"));
		op("getPhotoCountByRegionId", tally("photo", "regionId"));
		op("addPhotoWall", also("gold", "0", rename("img", "photoUrl", stamp("regTime", lookup("photoType", "id", "type", "name", "typeName",
				lookup("region", "id", "regionId", "name", "regionName", add("photo", "photoWallId")))))));
		op("getPhotoByPhotoWallId", list("photo", "photoWallId"));
		op("getPhotoWallInfo", photoInfo());
		op("getPhotoWallSupportUser", through("support", "photoWallId", "photoWallId", "userId", "user"));
		op("addPhotoWallSupport", when("photo", 2, add("support", "supportId"), "photoWallId"));
		op("delSupport", delete("support", 1, "photoWallId", "userId"));
		op("getPhotoWallComment", own("isDelete", withUser(list("comment", "photoWallId"))));
		op("addPhotoWallComment", when("photo", 2, stamp("regTime", add("comment", "commentId")), "photoWallId"));
		op("addCommentReply", inherit("comment", "commentId", "photoWallId", stamp("regTime", add("comment", "commentId"))));
		op("delPhotoWallComment", when("comment", 3, when("comment", 2, delete("comment", 1, "commentId", "userId"), "commentId", "userId"), "commentId"));
		op("addPhotoWallReport", add("report", "reportId"));
		op("getSharePhotoWallUrl", get("photo", 1, "photoWallId"));
		op("getHistoryPhotoWall1", history());
		op("delPhotoWall", deleteEach("photo", 1, "photoWallId", "userId"));
		op("getPhotoLeaderboard", leaderboard());
		op("getPhotoLeaderboardByType", inherit("photo", "photoWallId", "type", leaderboard()));
		op("getFriendInfoById", friendInfo());
		op("getUserOrg", get("org", 1, "userId"));
		op("getFriendList", through("friend", "userId", "userId", "friendId", "user"));
		op("getAllBlackList", through("black", "userId", "userId", "friendId", "user"));
		op("getFollowsList", through("follow", "userId", "userId", "friendId", "user"));
		op("getFansList", through("follow", "userId", "friendId", "userId", "user"));
		op("getFriendRecommend", through("suggest", "userId", "userId", "friendId", "user"));
		op("findFriend", search("user", "userName"));
		op("getPhoneBook", search("user", "userPhone", "phoneBook"));
		op("getVerifyFriendList", through("verify", "userId", "friendId", "userId", "user"));
		op("addFriend", set("state", "0", rename("remarkMsg", "msg", add("verify", "verifyId"))));
		op("acceptFriend", all(swap(set("state", "1", update("verify", 1, "userId", "friendId"))),
				add("friend", "linkId"), swap(add("friend", "linkId"))));
		op("delVerifyMsg", swap(delete("verify", 1, "userId", "friendId")));
		op("delFriend", all(delete("friend", 2, "userId", "friendId"), swap(delete("friend", 2, "userId", "friendId"))));
		op("getMessageSession", sessions());
		op("delSession", pair(delete("msg", 1, "pair")));
		op("getMsgList", pair(list("msg", "pair")));
		op("addMessage", pair(set("isRead", "0", stamp("msgRegtime", rename("content", "msgContent", add("msg", "msgId"))))));
		op("checkNewMessage", unread());
		op("uploadAction", code(0));
	}

	// ---- actions of the photo wall, friends and chat ----

	/** As list, newest record first. */
	static Action latest(String kind, String... filters) {
		return req -> {
			List<Map<String, String>> found = filter(kind, req, filters);
			java.util.Collections.reverse(found);
			return page(found, req);
		};
	}

	/** The action when a record of the kind matches the request's key fields, else rt failRt. */
	static Action when(String kind, int failRt, Action a, String... keys) {
		return req -> find(kind, req, keys) == null ? tag("rt", "" + failRt) : a.answer(req);
	}

	/** The action's answer with the field added. */
	static Action also(String field, String value, Action a) {
		return req -> a.answer(req) + tag(field, value);
	}

	/**
	 * Reads a multipart/form-data body: text parts become request fields; each file is kept in FILES under
	 * /uploads/ and its part (name without []) gets its url. Returns the files' urls, comma-separated.
	 */
	static String readMultipart(byte[] body, String boundary, Map<String, String> req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		List<String> urls = new ArrayList<>();
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
			if (head < 0 || !name.find()) {
				continue;
			}
			String value = part.substring(head + 4, part.length() - 2);
			String field = name.group(1).replace("[]", "");
			if (name.group(3) == null) {
				req.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				String path = "/uploads/" + (FILES.size() + 1) + "_" + name.group(3);
				FILES.put(path, value.getBytes(StandardCharsets.ISO_8859_1));
				urls.add("http://api.service.example" + path);
				req.put(field, urls.get(urls.size() - 1));
			}
		}
		return String.join(",", urls);
	}

	/** Records of kind belonging to the users linked to the asker: rel records whose relField equals the request's reqField give their pickField, the user id of the kind's records (the rel record's other fields are merged in). */
	static Action through(String relKind, String reqField, String relField, String pickField, String kind) {
		return req -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> rel : kind(relKind)) {
				if (rel.get(relField) != null && rel.get(relField).equals(req.get(reqField))) {
					for (Map<String, String> r : kind(kind)) {
						if (rel.get(pickField).equals(r.get("userId"))) {
							Map<String, String> item = new LinkedHashMap<>(rel);
							item.putAll(r);
							found.add(item);
						}
					}
				}
			}
			return page(found, req);
		};
	}

	/** Records of the kind (the asker left out) whose field contains the request's value of the same name, or, with reqField, equals one of the numbers in the request's reqField (a phone book). */
	static Action search(String kind, String field, String... reqField) {
		return req -> {
			String want = req.getOrDefault(reqField.length > 0 ? reqField[0] : field, "");
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> r : kind(kind)) {
				String have = r.getOrDefault(field, "");
				boolean hit = false;
				if (reqField.length > 0) {
					Matcher numbers = Pattern.compile("\\d{5,}").matcher(want);
					while (numbers.find()) {
						hit |= have.equals(numbers.group());
					}
				} else {
					hit = !want.trim().isEmpty() && have.contains(want.trim());
				}
				if (hit && !r.get("userId").equals(req.get("userId"))) {
					found.add(r);
				}
			}
			return page(found, req);
		};
	}

	/** The action's list items with the fields of the user each names (userId) added. */
	static Action withUser(Action a) {
		return req -> {
			StringBuffer xml = new StringBuffer();
			Matcher m = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL).matcher(a.answer(req));
			while (m.find()) {
				Matcher id = Pattern.compile("<userId>(.*?)</userId>").matcher(m.group(1));
				Map<String, String> user = id.find() ? find("user", Map.of("userId", id.group(1)), "userId") : null;
				Map<String, String> extra = new LinkedHashMap<>(user == null ? Map.of() : user);
				extra.keySet().removeIf(k -> m.group(1).contains("<" + k + ">"));
				m.appendReplacement(xml, Matcher.quoteReplacement("<item>" + m.group(1) + fields(extra) + "</item>"));
			}
			m.appendTail(xml);
			return xml.toString();
		};
	}

	/** The action's list items with the field added: 1 for those of the asker (their userId), else 0. */
	static Action own(String field, Action a) {
		return req -> {
			StringBuffer xml = new StringBuffer();
			Matcher m = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL).matcher(a.answer(req));
			while (m.find()) {
				boolean mine = m.group(1).contains(tag("userId", req.getOrDefault("userId", "")));
				m.appendReplacement(xml, Matcher.quoteReplacement("<item>" + m.group(1) + tag(field, mine ? "1" : "0") + "</item>"));
			}
			m.appendTail(xml);
			return xml.toString();
		};
	}

	/** Runs the actions in turn; answers the first's answer. */
	static Action all(Action... actions) {
		return req -> {
			String first = actions[0].answer(req);
			for (int i = 1; i < actions.length; i++) {
				actions[i].answer(req);
			}
			return first;
		};
	}

	/** The action with the request's userId and friendId exchanged (the other side of a link). */
	static Action swap(Action a) {
		return req -> {
			Map<String, String> r = new LinkedHashMap<>(req);
			r.put("userId", req.getOrDefault("friendId", ""));
			r.put("friendId", req.getOrDefault("userId", ""));
			return a.answer(r);
		};
	}

	/** The action with the request's field set to the value. */
	static Action set(String field, String value, Action a) {
		return req -> {
			Map<String, String> r = new LinkedHashMap<>(req);
			r.put(field, value);
			return a.answer(r);
		};
	}

	/** The action with the request's field from stored under the name to. */
	static Action rename(String from, String to, Action a) {
		return req -> {
			Map<String, String> r = new LinkedHashMap<>(req);
			r.put(to, r.getOrDefault(from, ""));
			r.remove(from);
			return a.answer(r);
		};
	}

	/** The action with the field set to the current time (yyyy-MM-dd HH:mm:ss). */
	static Action stamp(String field, Action a) {
		return req -> set(field, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), a)
				.answer(req);
	}

	/** The action with the field pair (the two user ids in order) naming a conversation. */
	static Action pair(Action a) {
		return req -> {
			String u = req.getOrDefault("userId", ""), f = req.getOrDefault("friendId", "");
			return set("pair", u.compareTo(f) < 0 ? u + "-" + f : f + "-" + u, a).answer(req);
		};
	}

	/** The action with the request's field to set to the field of the record of the kind whose key is the request's reqKey (none: ""). */
	static Action lookup(String kind, String key, String reqKey, String field, String to, Action a) {
		return req -> {
			Map<String, String> r = find(kind, Map.of(key, req.getOrDefault(reqKey, "")), key);
			return set(to, r == null ? "" : r.getOrDefault(field, ""), a).answer(req);
		};
	}

	/** The action with the request's userId the comma list of the users the asker links to (the friendId of the rel records of its userId). */
	static Action linked(String relKind, Action a) {
		return req -> {
			List<String> ids = new ArrayList<>();
			filter(relKind, req, "userId").forEach(rel -> ids.add(rel.get("friendId")));
			return set("userId", String.join(",", ids), a).answer(req);
		};
	}

	/** The action with the request's copyField taken from the record of the kind found by keyField. */
	static Action inherit(String kind, String keyField, String copyField, Action a) {
		return req -> {
			Map<String, String> r = find(kind, req, keyField);
			return r == null ? tag("rt", "1") : set(copyField, r.getOrDefault(copyField, ""), a).answer(req);
		};
	}

	/** Removes the records whose idField is one of the request's comma list and whose other keys match: rt 0; none: rt failRt. */
	static Action deleteEach(String kind, int failRt, String idField, String... keys) {
		return req -> {
			List<String> ids = java.util.Arrays.asList(req.getOrDefault(idField, "").trim().split("\\s*,\\s*"));
			boolean removed = kind(kind).removeIf(r -> ids.contains(r.get(idField)) && matches(r, req, keys));
			return tag("rt", removed ? "0" : "" + failRt);
		};
	}

	/** A photo with its like and comment counts, whether the asker liked it, and its owner's name and head. */
	static Action photoInfo() {
		return req -> {
			Map<String, String> photo = find("photo", req, "photoWallId");
			if (photo == null) {
				return tag("rt", "1");
			}
			Map<String, String> r = new LinkedHashMap<>(photo);
			Map<String, String> owner = find("user", photo, "userId");
			if (owner != null) {
				r.put("userName", owner.getOrDefault("userName", ""));
				r.put("userHead", owner.getOrDefault("userHead", ""));
			}
			r.put("supportCount", "" + count("support", req, "photoWallId"));
			r.put("commentCount", "" + count("comment", req, "photoWallId"));
			r.put("isSupport", count("support", req, "photoWallId", "userId") > 0 ? "1" : "0");
			return tag("rt", "0") + fields(r);
		};
	}

	/** The action's photo items, each as photoInfo() answers it for the asker (owner's name and head, like and comment counts). */
	static Action withInfo(Action a) {
		return req -> {
			StringBuffer xml = new StringBuffer();
			Matcher m = Pattern.compile("<item>.*?<photoWallId>(.*?)</photoWallId>.*?</item>", Pattern.DOTALL).matcher(a.answer(req));
			while (m.find()) {
				String info = photoInfo().answer(Map.of("photoWallId", m.group(1), "userId", req.getOrDefault("userId", "")));
				m.appendReplacement(xml, Matcher.quoteReplacement("<item>" + info.replace(tag("rt", "0"), "") + "</item>"));
			}
			m.appendTail(xml);
			return xml.toString();
		};
	}

	/** The action's photos with the names the new photo tab reads added: pic (photoUrl), title (textContent), bannerId (photoWallId). */
	static Action tab(Action a) {
		return req -> a.answer(req).replaceAll("<photoUrl>(.*?)</photoUrl>", "$0<pic>$1</pic>")
				.replaceAll("(?s)<textContent>(.*?)</textContent>", "$0<title>$1</title>")
				.replaceAll("<photoWallId>(.*?)</photoWallId>", "$0<bannerId>$1</bannerId>");
	}

	/** With a photoWallId other than "0": the action's photos (all pages) after that one, up to size of them; else the action's answer. */
	static Action after(Action a) {
		return req -> {
			String id = req.getOrDefault("photoWallId", "0");
			if (id.equals("0")) {
				return a.answer(req);
			}
			StringBuilder xml = new StringBuilder(tag("rt", "0"));
			int size = toInt(req.get("size"), 0), n = 0;
			boolean past = false;
			Matcher m = Pattern.compile("<item>.*?</item>", Pattern.DOTALL).matcher(set("page", "1", set("size", "0", a)).answer(req));
			while (m.find()) {
				if (past && (size <= 0 || n++ < size)) {
					xml.append(m.group());
				}
				past |= m.group().contains(tag("photoWallId", id));
			}
			return xml.toString();
		};
	}

	/** A user's photos by day, newest day first, before the request's regTime if given: regDate, the last regTime, photoCount, and the ids (photoWall) and urls (photoUrl) as comma lists. */
	static Action history() {
		return req -> {
			Map<String, List<Map<String, String>>> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
			String before = req.getOrDefault("regTime", "");
			for (Map<String, String> p : kind("photo")) {
				String time = p.getOrDefault("regTime", "");
				if (p.get("userId").equals(req.get("userId")) && (before.isEmpty() || time.compareTo(before) < 0)) {
					days.computeIfAbsent(time.split(" ")[0], d -> new ArrayList<>()).add(p);
				}
			}
			StringBuilder xml = new StringBuilder(tag("rt", "0"));
			days.forEach((day, photos) -> {
				List<String> ids = new ArrayList<>(), urls = new ArrayList<>();
				photos.forEach(p -> {
					ids.add(p.get("photoWallId"));
					urls.add(p.getOrDefault("photoUrl", ""));
				});
				xml.append("<item>").append(tag("regDate", day)).append(tag("regTime", photos.get(0).get("regTime")))
						.append(tag("photoCount", "" + photos.size())).append(tag("photoWall", String.join(",", ids)))
						.append(tag("photoUrl", String.join(",", urls))).append("</item>");
			});
			return xml.toString();
		};
	}

	/**
	 * Photos of the request's type (all when none) and filters, in its area, by score, highest first, numbered in NO, with
	 * their owners' name and head. The area: the request's regionId (a photo's regionId or relRegionId), else its cityCode
	 * (a photo's cityCode, relCityCode or its region's city); "0" or none: all.
	 */
	static Action leaderboard(String... filters) {
		return req -> {
			List<Map<String, String>> found = new ArrayList<>();
			String region = req.getOrDefault("regionId", "0"), city = req.getOrDefault("cityCode", "0");
			for (Map<String, String> p : filter("photo", req, filters)) {
				Map<String, String> in = find("region", Map.of("id", p.getOrDefault("regionId", "")), "id");
				boolean here = !region.equals("0") ? region.equals(p.get("regionId")) || region.equals(p.get("relRegionId"))
						: city.equals("0") || city.equals(p.get("cityCode")) || city.equals(p.get("relCityCode"))
								|| in != null && city.equals(in.get("city"));
				if ((!req.containsKey("type") || req.get("type").equals(p.get("type"))) && here) {
					found.add(p);
				}
			}
			found.sort((a, b) -> Integer.compare(toInt(b.get("score"), 0), toInt(a.get("score"), 0)));
			List<Map<String, String>> ranked = new ArrayList<>();
			for (Map<String, String> p : found) {
				Map<String, String> r = new LinkedHashMap<>(p);
				Map<String, String> owner = find("user", p, "userId");
				r.put("userName", owner == null ? "" : owner.get("userName"));
				r.put("userHead", owner == null ? "" : owner.getOrDefault("userHead", ""));
				r.put("NO", "" + (ranked.size() + 1));
				ranked.add(r);
			}
			return page(ranked, req);
		};
	}

	/** The user named by friendId with state: 1 friends, 2 the asker's request waits, 3 the user's request waits for the asker (with its msg), else 0. */
	static Action friendInfo() {
		return req -> {
			Map<String, String> user = find("user", Map.of("userId", req.getOrDefault("friendId", "")), "userId");
			if (user == null) {
				return tag("rt", "1");
			}
			Map<String, String> back = Map.of("userId", req.get("friendId"), "friendId", req.getOrDefault("userId", ""));
			Map<String, String> asked = find("verify", back, "userId", "friendId");
			String state = find("friend", req, "userId", "friendId") != null ? "1"
					: count("verify", req, "userId", "friendId") > 0 ? "2" : asked != null ? "3" : "0";
			Map<String, String> r = new LinkedHashMap<>(user);
			r.put("state", state);
			if ("3".equals(state)) {
				r.put("msg", asked.getOrDefault("msg", ""));
			}
			return tag("rt", "0") + fields(r);
		};
	}

	/** The asker's conversations, one per other user: the last message (message, regTime), isRead of the other's last unread message, and the other user's fields. */
	static Action sessions() {
		return req -> {
			String me = req.getOrDefault("userId", "");
			Map<String, Map<String, String>> byOther = new LinkedHashMap<>();
			for (Map<String, String> m : kind("msg")) {
				String other = me.equals(m.get("userId")) ? m.get("friendId") : me.equals(m.get("friendId")) ? m.get("userId") : null;
				Map<String, String> user = other == null ? null : find("user", Map.of("userId", other), "userId");
				if (user != null) {
					Map<String, String> s = new LinkedHashMap<>(user);
					s.put("message", m.get("msgContent"));
					s.put("regTime", m.get("msgRegtime"));
					s.put("isRead", me.equals(m.get("friendId")) && "0".equals(m.get("isRead")) ? "0" : "1");
					byOther.remove(other);
					byOther.put(other, s);
				}
			}
			List<Map<String, String>> found = new ArrayList<>(byOther.values());
			java.util.Collections.reverse(found);
			return page(found, req);
		};
	}

	/** rt 0 when the friend sent the asker messages not yet read (they are read now), else 1. */
	static Action unread() {
		return req -> {
			boolean found = false;
			for (Map<String, String> m : kind("msg")) {
				if (m.get("userId").equals(req.get("friendId")) && m.get("friendId").equals(req.get("userId"))
						&& "0".equals(m.get("isRead"))) {
					m.put("isRead", "1");
					found = true;
				}
			}
			return tag("rt", found ? "0" : "1");
		};
	}

	static int count(String kind, Map<String, String> req, String... keys) {
		int n = 0;
		for (Map<String, String> r : kind(kind)) {
			n += matches(r, req, keys) ? 1 : 0;
		}
		return n;
	}

	static List<Map<String, String>> filter(String kind, Map<String, String> req, String... filters) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : kind(kind)) {
			boolean ok = true;
			for (String f : filters) {
				ok &= !req.containsKey(f) || java.util.Arrays.asList(req.get(f).split(",")).contains(r.get(f));
			}
			if (ok) {
				found.add(r);
			}
		}
		return found;
	}

	// ---- actions ----

	/** Records of a kind whose fields equal the request's values (one of them, for a comma list) for the given fields (those the request names), paged by page (from 1) and size. */
	static Action list(String kind, String... filters) {
		return req -> page(filter(kind, req, filters), req);
	}

	/** rt 0 and the records of the request's page (from 1) of the given size (none or 0: all). */
	static String page(List<Map<String, String>> found, Map<String, String> req) {
		int size = toInt(req.get("size"), 0) > 0 ? toInt(req.get("size"), 0) : Math.max(found.size(), 1);
		int from = (Math.max(toInt(req.get("page"), 1), 1) - 1) * size;
		StringBuilder xml = new StringBuilder(tag("rt", "0"));
		for (int i = from; i < Math.min(from + size, found.size()); i++) {
			xml.append("<item>").append(fields(found.get(i))).append("</item>");
		}
		return xml.toString();
	}

	/** The first record whose key fields equal the request's: rt 0 and its fields; none: rt failRt. */
	static Action get(String kind, int failRt, String... keys) {
		return req -> {
			Map<String, String> r = find(kind, req, keys);
			return r == null ? tag("rt", "" + failRt) : tag("rt", "0") + fields(r);
		};
	}

	/** The fields of the first record of templateKind, each {field} in them filled in from the record of the kind found by the keys: rt 0; none: rt failRt. */
	static Action fill(String templateKind, String kind, int failRt, String... keys) {
		return req -> {
			Map<String, String> r = find(kind, req, keys);
			if (r == null || kind(templateKind).isEmpty()) {
				return tag("rt", "" + failRt);
			}
			StringBuilder xml = new StringBuilder(tag("rt", "0"));
			kind(templateKind).get(0).forEach((k, v) -> {
				for (Map.Entry<String, String> e : r.entrySet()) {
					v = v.replace("{" + e.getKey() + "}", e.getValue());
				}
				xml.append(tag(k, v));
			});
			return xml.toString();
		};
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

	/** "Sends" an SMS code: a phone of other than 11 digits gets rt 2; else a new 4-digit code is kept for it in kind with the request's other fields (and printed): rt 0. */
	static Action smsCode(String kind, String phoneField, String codeField) {
		return req -> {
			String phone = req.getOrDefault(phoneField, "");
			if (!phone.matches("\\d{11}")) {
				return tag("rt", "2");
			}
			kind(kind).removeIf(r -> phone.equals(r.get(phoneField)));
			Map<String, String> r = new LinkedHashMap<>(req);
			r.remove("opType");
			r.put(codeField, String.format("%04d", new java.util.Random().nextInt(10000)));
			kind(kind).add(r);
			System.out.println("Backend stand-in: SMS to " + phone + ": " + r.get(codeField));
			return tag("rt", "0");
		};
	}

	/** The action with the request's field set to a new id, answered with it on rt 0 (the session of a code). */
	static Action session(String field, Action a) {
		return req -> {
			Map<String, String> r = new LinkedHashMap<>(req);
			r.put(field, java.util.UUID.randomUUID().toString());
			return echo(a, field, field).answer(r);
		};
	}

	/** "Sends" a new 6-digit password to the user found by phoneField (printed), kept as its MD5 in passField: rt 0; none: rt failRt. */
	static Action newPassword(String kind, int failRt, String phoneField, String passField) {
		return req -> {
			Map<String, String> r = find(kind, req, phoneField);
			if (r == null) {
				return tag("rt", "" + failRt);
			}
			String pass = String.format("%06d", new java.util.Random().nextInt(1000000));
			try {
				byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(pass.getBytes(StandardCharsets.UTF_8));
				r.put(passField, String.format("%032x", new java.math.BigInteger(1, md5)));
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			System.out.println("Backend stand-in: SMS to " + r.get(phoneField) + ": " + pass);
			return tag("rt", "0");
		};
	}

	/** The action with the fields of the first record of the kind (starting values) that the request lacks added. */
	static Action defaults(String kind, Action a) {
		return req -> {
			Map<String, String> r = new LinkedHashMap<>(kind(kind).isEmpty() ? Map.of() : kind(kind).get(0));
			r.putAll(req);
			return a.answer(r);
		};
	}

	/**
	 * Logs in by phone and SMS code: rt 2 for a phone of other than 11 digits, 3 for a code of other than 4 to 6 digits,
	 * 5 when no code was sent to the phone, 4 when the code differs; else rt 0 and the user of that phone
	 * (userKind's userPhoneField), a new one (numbered userId, with the starting values of newUser) for a phone without one.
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
				defaults("newUser", add(userKind, "userId")).answer(user);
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

	/** The first action, then on its rt 0 the second's answer instead. */
	static Action then(Action first, Action second) {
		return req -> {
			String xml = first.answer(req);
			return xml.startsWith(tag("rt", "0")) ? second.answer(req) : xml;
		};
	}

	/** Answers the code alone. */
	static Action code(int rt) {
		return req -> tag("rt", "" + rt);
	}

	/** The seeded version record (version, url, description): an older app version gets rt 2 (rt 0 when the request names a vType: the old start screen reads isUpdate) and isUpdate 1, else rt 0 and isUpdate 0. */
	static Action version(String kind) {
		return req -> {
			Map<String, String> r = kind(kind).isEmpty() ? new HashMap<>() : kind(kind).get(0);
			boolean older = compareVersions(req.getOrDefault("version", ""), r.getOrDefault("version", "")) < 0;
			return tag("rt", older && !req.containsKey("vType") ? "2" : "0") + tag("isUpdate", older ? "1" : "0") + fields(r);
		};
	}

	/** Adds the request's number in field from to the record's field to (found by the key fields): rt 0 and the new total under from; none: rt failRt. */
	static Action addTo(String kind, int failRt, String from, String to, String... keys) {
		return req -> {
			Map<String, String> r = find(kind, req, keys);
			if (r == null) {
				return tag("rt", "" + failRt);
			}
			r.put(to, "" + (toInt(r.get(to), 0) + toInt(req.get(from), 0)));
			return tag("rt", "0") + tag(from, r.get(to));
		};
	}

	/** The record of a kind nearest to the request's point (latField, lonField): rt 0 and its fields; no records: rt 1. */
	static Action nearest(String kind, String latField, String lonField) {
		return req -> {
			Map<String, String> best = null;
			double bestD = Double.MAX_VALUE;
			for (Map<String, String> r : kind(kind)) {
				double dLat = toDouble(r.get(latField)) - toDouble(req.get(latField));
				double dLon = toDouble(r.get(lonField)) - toDouble(req.get(lonField));
				if (dLat * dLat + dLon * dLon < bestD) {
					bestD = dLat * dLat + dLon * dLon;
					best = r;
				}
			}
			return best == null ? tag("rt", "1") : tag("rt", "0") + fields(best);
		};
	}

	// ---- actions: city, shop pack, recommendations, account (old) ----

	/** The action when no record has the request's key fields, else rt failRt. */
	static Action absent(String kind, int failRt, Action a, String... keys) {
		return req -> find(kind, req, keys) == null ? a.answer(req) : tag("rt", "" + failRt);
	}

	/** The shop's goods of a type, each with the user's backpack state: has 0 (not owned), 1 (owned), 2 (in use), and bpId; paged like list. */
	static Action goods(String type) {
		return req -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> g : kind("good")) {
				if (type.equals(g.get("type"))) {
					Map<String, String> r = new LinkedHashMap<>(g);
					Map<String, String> bp = find("backpack", Map.of("userId", "" + req.get("userId"), "goodId", g.get("id")), "userId", "goodId");
					r.put("has", bp == null ? "0" : bp.get("has"));
					r.put("bpId", bp == null ? "" : bp.get("bpId"));
					found.add(r);
				}
			}
			return page(found, req);
		};
	}

	/** Buys goodId for userId: rt 4 no such good or user, 2 owned already, 5 level below the good's minLv, 3 gold below its price; else pays, adds it to the backpack and rt 0. */
	static Action buy() {
		return req -> {
			Map<String, String> g = find("good", Map.of("id", "" + req.get("goodId")), "id");
			Map<String, String> u = find("user", req, "userId");
			if (g == null || u == null) {
				return tag("rt", "4");
			}
			int gold = toInt(u.get("userGold"), 0), price = toInt(g.get("price"), 0);
			String rt = find("backpack", req, "userId", "goodId") != null ? "2"
					: toInt(u.get("userLevel"), 1) < toInt(g.get("minLv"), 1) ? "5" : gold < price ? "3" : "0";
			if (rt.equals("0")) {
				u.put("userGold", "" + (gold - price));
				add("backpack", "bpId").answer(Map.of("userId", u.get("userId"), "goodId", g.get("id"), "has", "1"));
			}
			return tag("rt", rt);
		};
	}

	/**
	 * Puts the user's backpack item bpId in use (has 2), the one of the same type in use before back to 1, and makes
	 * the good's url the user's figure (userFigure, figureUrl) or background (background, backgroundUrl): rt 0; none: rt 3.
	 */
	static Action use() {
		return req -> {
			Map<String, String> bp = find("backpack", req, "userId", "bpId");
			if (bp == null) {
				return tag("rt", "3");
			}
			String type = find("good", Map.of("id", bp.get("goodId")), "id").get("type");
			for (Map<String, String> o : kind("backpack")) {
				if (o.get("userId").equals(bp.get("userId")) && "2".equals(o.get("has"))
						&& type.equals(find("good", Map.of("id", o.get("goodId")), "id").get("type"))) {
					o.put("has", "1");
				}
			}
			bp.put("has", "2");
			Map<String, String> user = find("user", bp, "userId");
			String url = find("good", Map.of("id", bp.get("goodId")), "id").get("url");
			if (user != null) {
				user.put(type.equals("figure") ? "userFigure" : "background", url);
				user.put(type.equals("figure") ? "figureUrl" : "backgroundUrl", url);
			}
			return tag("rt", "0");
		};
	}

	/** The record found by key must hold in field at least the request's reqField (numbers), else rt failRt; then answers. */
	static Action need(String kind, String key, String field, String reqField, int failRt, Action then) {
		return req -> {
			Map<String, String> r = find(kind, req, key);
			boolean enough = r != null && toInt(r.get(field), 0) >= toInt(req.get(reqField), 0);
			return enough ? then.answer(req) : tag("rt", "" + failRt);
		};
	}

	/**
	 * Up to the request's num records of a kind matching the filters, each output field ("field>out")
	 * answered as the comma list of their values: rt 0; fewer than min records: rt failRt.
	 */
	static Action joined(String kind, int min, int failRt, String outputs, String... filters) {
		return req -> {
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> r : kind(kind)) {
				if (matches(r, req, filters) && found.size() < toInt(req.get("num"), Integer.MAX_VALUE)) {
					found.add(r);
				}
			}
			if (found.size() < min) {
				return tag("rt", "" + failRt);
			}
			StringBuilder xml = new StringBuilder(tag("rt", "0"));
			for (String out : outputs.split(",")) {
				List<String> values = new ArrayList<>();
				found.forEach(r -> values.add(r.get(out.split(">")[0])));
				xml.append(tag(out.split(">")[1], String.join(",", values)));
			}
			return xml.toString();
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

	/** The action, once a record of the kind holds the request's key fields: a user without one gets one with the starting values of startKind's first record. */
	static Action opened(String startKind, String kind, Action a, String... keys) {
		return req -> {
			if (find(kind, req, keys) == null) {
				Map<String, String> r = new LinkedHashMap<>(kind(startKind).get(0));
				for (String k : keys) {
					r.put(k, req.getOrDefault(k, ""));
				}
				kind(kind).add(r);
			}
			return a.answer(req);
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
			lower(fee, Math.round(Double.parseDouble(req.get("disMoney")) * 100));
			return tag("rt", "0");
		};
	}

	/**
	 * usePlateCoupon: uses up the user's coupon (couponId) and takes its disMoney (fen) off the fee (parkFee) of the
	 * plate or ticket the request names in plateNum: rt 0; no such coupon or fee: rt 1.
	 */
	static Action payByCoupon() {
		return req -> {
			Map<String, String> coupon = find("plateCoupon", req, "couponId", "userId");
			Map<String, String> fee = find("parkFee", req, "plateNum");
			fee = fee != null ? fee : find("parkFee", Map.of("barcode", req.getOrDefault("plateNum", "")), "barcode");
			if (coupon == null || fee == null) {
				return tag("rt", "1");
			}
			kind("plateCoupon").remove(coupon);
			lower(fee, toInt(coupon.get("disMoney"), 0));
			return tag("rt", "0");
		};
	}

	/** Takes fen off the fee record's amount due (orderCharge, payCharge), down to 0; what is taken off adds to freeMoney. */
	static void lower(Map<String, String> fee, long fen) {
		long left = Math.max(0, toInt(fee.get("orderCharge"), 0) - fen);
		fee.put("freeMoney", "" + (toInt(fee.get("freeMoney"), 0) + toInt(fee.get("orderCharge"), 0) - left));
		fee.put("orderCharge", "" + left);
		fee.put("payCharge", "" + left);
	}

	/** The action's answer with the number (fen) in field given in yuan ("800" gives "8.00"). */
	static Action yuan(String field, Action a) {
		return req -> {
			String xml = a.answer(req);
			Matcher m = Pattern.compile("<" + field + ">(\\d+)</" + field + ">").matcher(xml);
			return m.find() ? xml.replace(m.group(), tag(field, "" + java.math.BigDecimal.valueOf(Long.parseLong(m.group(1)), 2))) : xml;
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

	/**
	 * Exchanges points for goods: the goods record by couponId, the member (memberKind) whose cardId is the
	 * request's vipId, giftNumber pieces at the goods' price. rt 2: no such goods or member, or no positive
	 * number; rt 1: too little stock (remain) or points (validCent); rt 0: both go down and a log record
	 * (the goods' fields, vipId, giftNumber, type 0 = unused, a new billId) is added.
	 */
	static Action exchange(String goodsKind, String memberKind, String logKind) {
		return req -> {
			int n = toInt(req.getOrDefault("giftNumber", ""), 0);
			Map<String, String> goods = find(goodsKind, req, "couponId");
			Map<String, String> member = find(memberKind, java.util.Collections.singletonMap("cardId",
					req.getOrDefault("vipId", "")), "cardId");
			if (n < 1 || goods == null || member == null) {
				return tag("rt", "2");
			}
			int remain = toInt(goods.get("remain"), 0), points = toInt(member.get("validCent"), 0);
			int cost = n * toInt(goods.get("price"), 0);
			if (n > remain || cost > points) {
				return tag("rt", "1");
			}
			goods.put("remain", "" + (remain - n));
			member.put("validCent", "" + (points - cost));
			Map<String, String> log = new LinkedHashMap<>(goods);
			log.remove("remain");
			log.put("vipId", req.get("vipId"));
			log.put("giftNumber", "" + n);
			log.put("type", "0");
			log.put("billId", "B" + (kind(logKind).size() + 1));
			kind(logKind).add(log);
			return tag("rt", "0") + tag("billId", log.get("billId"));
		};
	}

	/** The action's answer with field: the number of records of the kind holding the request's key fields. */
	static Action counting(String field, String kind, Action a, String... keys) {
		return req -> a.answer(req) + tag(field, "" + count(kind, req, keys));
	}

	// ---- actions of home, discounts, shops, events ----

	/** rt 0 and the number of records of a kind whose fields equal the request's values of the filters (those it names), as count. */
	static Action tally(String kind, String... filters) {
		return req -> tag("rt", "0") + tag("count", "" + filter(kind, req, filters).size());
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

	/**
	 * Gives the record of a kind found by the keys (a gift) to the request's user: a copy in ownKind, unused (state 0),
	 * numbered in ownId, with couponCode C and that number: rt 0 and the copy's fields; none: rt failRt.
	 */
	static Action give(String kind, int failRt, String ownKind, String ownId, String... keys) {
		return req -> {
			Map<String, String> r = find(kind, req, keys);
			if (r == null) {
				return tag("rt", "" + failRt);
			}
			Map<String, String> copy = new LinkedHashMap<>(r);
			copy.put("userId", req.getOrDefault("userId", ""));
			copy.put("state", "0");
			add(ownKind, ownId).answer(copy);
			Map<String, String> mine = kind(ownKind).get(kind(ownKind).size() - 1);
			mine.put("couponCode", "C" + mine.get(ownId));
			return tag("rt", "0") + fields(mine);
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
			pay.put("body", r.getOrDefault("couponName", pay.getOrDefault("body", "")));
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
		PLACEHOLDER = Files.readAllBytes(Paths.get(seedFile).resolveSibling("placeholder.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BackendStandIn::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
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

	/** The picture (placeholder.png beside the seed file) answered for a picture address that no upload or file record holds. */
	static byte[] PLACEHOLDER;

	/** Reads the request on its own thread (a slow client holds up no other), then answers it under the lock. */
	static void handle(HttpExchange ex) throws IOException {
		answer(ex, readAll(ex.getRequestBody()));
	}

	static synchronized void answer(HttpExchange ex, byte[] raw) throws IOException {
		Map<String, String> form = new HashMap<>();
		readForm(ex.getRequestURI().getRawQuery(), form);
		String text = new String(raw, StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String query = String.valueOf(ex.getRequestURI().getRawQuery());
		boolean multipart = type != null && type.startsWith("multipart/form-data");
		String uploaded = multipart ? readMultipart(raw, type.substring(type.indexOf("boundary=") + 9), form) : null;
		if (!multipart) {
			readForm(text, form);
		}
		String param = form.get("param");
		if (multipart && query.contains("/")) {
			// an upload (index.php?Kind/opType): its parts are the request, the query's last name the opType
			param = "<opType>" + query.substring(query.lastIndexOf('/') + 1) + "</opType>";
			for (Map.Entry<String, String> e : form.entrySet()) {
				param += tag(e.getKey(), e.getValue());
			}
		}
		byte[] body;
		int status = 200;
		Map<String, String> file = find("file", Map.of("path", ex.getRequestURI().getPath()), "path");
		if (uploaded != null && param == null) {
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + tag("rt", "0") + tag("fileNames", uploaded)
					+ "</result>").getBytes(StandardCharsets.UTF_8);
		} else if (param == null && FILES.containsKey(ex.getRequestURI().getPath())) {
			body = FILES.get(ex.getRequestURI().getPath());
		} else if (param == null && file != null) {
			body = file.get("body").getBytes(StandardCharsets.UTF_8);
		} else if (param == null && ex.getRequestURI().getPath().startsWith("/api/")) {
			body = parkingApi(ex.getRequestURI().getPath(), text).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		} else if (param == null && ex.getRequestURI().getPath().matches("(?i).*\\.(png|jpe?g|gif)")) {
			body = PLACEHOLDER;
			ex.getResponseHeaders().set("Content-Type", "image/png");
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
