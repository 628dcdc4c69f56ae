// Part of the stand-in for the app's server (see StubServer): the calls of one area, state in memory.
package com.bralalin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Offline markets and classes (/api/activitymarket, /api/activitycourse), their sign-ups with orders (/api/enroll) and the
 * stall-holder qualification (/api/personal/check/marketEnroll.do; member field isAddMarketEnroll: 1 under review, 2 approved).
 * Rows are kept in stub.table("courses"), ("markets") (the detail fields, plus memberId = the publisher; lists show the last added first)
 * and ("enrolls"): enrollId, type (courseUser/marketUser/seller), memberId, courseId or marketId, title, orderNo,
 * price (unit, 0 when free), boothNum (1 unless a stall count was booked), boothName, productCategory (1-4), isPowerSupply,
 * state (0 unpaid, 3 free), createDate.
 * Admin: /admin/course and /admin/market (fields as the detail replies name them, memberId = the publisher),
 * /admin/marketEnroll (memberId: approves the stall holder).
 */
public class OfflineApi {

	private final List<JsonObject> courses;
	private final List<JsonObject> markets;
	private final List<JsonObject> enrolls;
	private final StubServer stub;

	OfflineApi(StubServer stub) throws java.io.IOException {
		this.stub = stub;
		courses = stub.table("courses");
		markets = stub.table("markets");
		enrolls = stub.table("enrolls");
		for (String kind : new String[]{"courses", "markets"}) {
			if (stub.seed.has(kind)) {
				for (JsonElement element : stub.seed.getAsJsonArray(kind)) {
					seed(kind, element.getAsJsonObject().deepCopy());
				}
			}
		}
		stub.on("/api/activitycourse/list.do", request -> page(courses, "course", request));
		stub.on("/api/activitymarket/list.do", request -> page(markets, "market", request));
		stub.on("/api/activitycourse/findById.do", request -> detail(find(courses, request.getLong("id"))));
		stub.on("/api/activitymarket/findById.do", request -> {
			long id = request.getLong("id");
			JsonObject reply = detail(find(markets, id));
			reply.addProperty("userEnrollNum", signUps("marketUser", "marketId", id).size());
			reply.addProperty("sellerEnrollNum", signUps("seller", "marketId", id).size());
			return reply;
		});
		stub.on("/api/activitycourse/user.do", request -> check(request, false));
		stub.on("/api/activitymarket/user.do", request -> check(request, false));
		stub.on("/api/activitymarket/seller.do", request -> check(request, true));
		stub.on("/api/enroll/courseAdd.do", request -> enroll(request, "courseUser", "course", "isUserPrice", "coursePrice"));
		stub.on("/api/enroll/userAdd.do", request -> enroll(request, "marketUser", "market", "isUserPrice", "userPrice"));
		stub.on("/api/enroll/sellerAdd.do", request -> enroll(request, "seller", "market", "isSellerPrice", "sellerPrice"));
		stub.on("/api/enroll/courseUser.do", request -> signUpList("courseUser", "courseId", request.getLong("id")));
		stub.on("/api/enroll/marketUser.do", request -> signUpList("marketUser", "marketId", request.getLong("id")));
		stub.on("/api/enroll/seller.do", request -> signUpList("seller", "marketId", request.getLong("id")));
		stub.on("/api/personal/check/marketEnroll.do", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			if (member == null || !request.files.containsKey("detailimage0") || !request.files.containsKey("idcardfront")
					|| !request.files.containsKey("idcardbehind")) {
				return StubServer.status(false, "资料不全");
			}
			JsonObject application = typed(request.params);
			request.files.forEach(application::addProperty);
			member.add("marketEnroll", application);
			member.addProperty("isAddMarketEnroll", 1);
			return StubServer.status(true, "提交成功，请等待审核");
		});
		stub.on("/admin/course", request -> addCourse(typed(request.params)));
		stub.on("/admin/market", request -> addMarket(typed(request.params)));
		stub.on("/admin/marketEnroll", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			member.addProperty("isAddMarketEnroll", 2);
			return member;
		});
	}

	/** Adds a class (memberId = its teacher); missing fields get usable values. */
	private JsonObject addCourse(JsonObject fields) {
		JsonObject course = common(fields, "course");
		defaults(course, "isUserEnroll", true, "isUserPrice", false, "coursePrice", 0, "userLimitMin", 1, "userLimitMax", 20,
				"userEnrollTime", System.currentTimeMillis() + 7 * 86400000L, "courseTitle", "", "courseTime", "", "coursePlace", "",
				"courseMaterial", "", "introduction", "");
		defaults(course, "courseUserLimit", course.get("userLimitMax").getAsInt());
		courses.add(course);
		return course;
	}

	/** Adds a market (memberId = its publisher); missing fields get usable values. */
	private JsonObject addMarket(JsonObject fields) {
		JsonObject market = common(fields, "market");
		long deadline = System.currentTimeMillis() + 7 * 86400000L;
		defaults(market, "isUserEnroll", true, "isUserPrice", false, "userPrice", 0, "marketUserLimit", 50, "userEnrollTime", deadline,
				"isSellerEnroll", true, "isSellerPrice", false, "sellerPrice", 0, "marketSellerLimit", 20, "sellerEnrollTime", deadline,
				"marketTitle", "", "introduction", "");
		markets.add(market);
		return market;
	}

	private JsonObject common(JsonObject fields, String kind) {
		JsonObject item = fields.deepCopy();
		item.addProperty("id", stub.nextId());
		defaults(item, "createDate", System.currentTimeMillis(), "memberId", 0, kind + "Banner", "/offline/banner.png,750*500");
		defaults(item, kind + "Desc", item.get(kind + "Banner").getAsString());
		return item;
	}

	private static void defaults(JsonObject item, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			String name = (String) pairs[i];
			if (!item.has(name)) {
				Object value = pairs[i + 1];
				if (value instanceof Boolean) {
					item.addProperty(name, (Boolean) value);
				} else if (value instanceof Number) {
					item.addProperty(name, (Number) value);
				} else {
					item.addProperty(name, (String) value);
				}
			}
		}
	}

	/** A seeded class or market: its "member" object becomes the publisher; image paths without "/" are files next to the seed. */
	private void seed(String kind, JsonObject item) throws java.io.IOException {
		if (item.has("member")) {
			Map<String, String> fields = new java.util.HashMap<>();
			item.remove("member").getAsJsonObject().entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().getAsString()));
			if (fields.containsKey("headImage")) {
				fields.put("headImage", stored(fields.get("headImage")));
			}
			item.addProperty("memberId", stub.member(fields).get("id").getAsLong());
		}
		String prefix = kind.equals("courses") ? "course" : "market";
		for (String field : new String[]{prefix + "Banner", prefix + "Desc"}) {
			if (item.has(field)) {
				List<String> images = new ArrayList<>();
				for (String image : item.get(field).getAsString().split(";")) {
					String[] pathAndSize = image.split(",");
					images.add(stored(pathAndSize[0]) + "," + pathAndSize[1]);
				}
				item.addProperty(field, String.join(";", images));
			}
		}
		if (kind.equals("courses")) {
			addCourse(item);
		} else {
			addMarket(item);
		}
	}

	private String stored(String path) throws java.io.IOException {
		if (path.startsWith("/")) {
			return path;
		}
		File file = new File(stub.seed.get("baseDir").getAsString(), path);
		return stub.store(file.getName(), Files.readAllBytes(file.toPath()));
	}

	/** Form fields as JSON values: "true"/"false" as booleans, numbers as numbers, the rest as text. */
	static JsonObject typed(Map<String, String> params) {
		JsonObject object = new JsonObject();
		params.forEach((name, value) -> {
			if (value.equals("true") || value.equals("false")) {
				object.addProperty(name, Boolean.parseBoolean(value));
			} else if (value.matches("-?\\d+")) {
				object.addProperty(name, Long.parseLong(value));
			} else if (value.matches("-?\\d+\\.\\d+")) {
				object.addProperty(name, Double.parseDouble(value));
			} else {
				object.addProperty(name, value);
			}
		});
		return object;
	}

	private static JsonObject find(List<JsonObject> items, long id) {
		for (JsonObject item : new ArrayList<>(items)) {
			if (item.get("id").getAsLong() == id) {
				return item;
			}
		}
		throw new IllegalArgumentException("no item " + id);
	}

	private JsonObject publisher(JsonObject item) {
		JsonObject member = stub.members.get(item.get("memberId").getAsLong());
		JsonObject publisher = new JsonObject();
		for (String field : new String[]{"headImage", "nickName", "area"}) {
			publisher.addProperty(field, member != null && member.has(field) ? member.get(field).getAsString() : "");
		}
		return publisher;
	}

	private JsonObject page(List<JsonObject> table, String kind, StubServer.Request request) {
		List<JsonObject> items = new ArrayList<>(table);
		Collections.reverse(items);
		return StubServer.page(request, items, item -> {
			JsonObject row = publisher(item);
			row.addProperty(kind + "Id", item.get("id").getAsLong());
			row.addProperty("memberId", item.get("memberId").getAsLong());
			row.add(kind + "Banner", item.get(kind + "Banner"));
			row.add(kind + "Title", item.get(kind + "Title"));
			return row;
		});
	}

	private JsonObject detail(JsonObject item) {
		JsonObject reply = new JsonObject();
		JsonArray entityList = new JsonArray();
		entityList.add(item);
		JsonArray member = new JsonArray();
		member.add(publisher(item));
		reply.add("entityList", entityList);
		reply.add("member", member);
		return reply;
	}

	private JsonObject check(StubServer.Request request, boolean stall) {
		JsonObject member = stub.members.get(request.getLong("memberId"));
		if (member == null) {
			return StubServer.status(false, "请先登录");
		}
		JsonObject reply;
		if (!member.has("isMobile") || !member.get("isMobile").getAsBoolean()) {
			reply = StubServer.status(true, "请先绑定手机号");
			reply.addProperty("args", 3);
		} else if (stall && !(member.has("isAddMarketEnroll") && member.get("isAddMarketEnroll").getAsInt() == 2)) {
			reply = StubServer.status(true, "摊主资格审核通过后才能抢摊位");
			reply.addProperty("args", 4);
		} else {
			reply = StubServer.status(true, "可以报名");
			reply.addProperty("args", 1);
		}
		return reply;
	}

	private JsonObject enroll(StubServer.Request request, String type, String kind, String isPrice, String price) {
		JsonObject target = find(kind.equals("course") ? courses : markets, request.getLong(kind + "Id"));
		JsonObject enroll = new JsonObject();
		long id = stub.nextId();
		boolean priced = target.get(isPrice).getAsBoolean();
		enroll.addProperty("enrollId", id);
		enroll.addProperty("type", type);
		enroll.addProperty("memberId", request.getLong("memberId"));
		enroll.addProperty(kind + "Id", target.get("id").getAsLong());
		enroll.addProperty("title", target.get(kind + "Title").getAsString());
		enroll.addProperty("orderNo", "SN" + id);
		enroll.addProperty("price", priced ? target.get(price).getAsDouble() : 0);
		enroll.addProperty("boothNum", request.getInt("boothNum", 1));
		if (type.equals("seller")) {
			enroll.addProperty("boothName", request.get("boothName"));
			enroll.addProperty("productCategory", request.getInt("productCategory", 4));
			enroll.addProperty("isPowerSupply", Boolean.parseBoolean(request.get("isPowerSupply")));
		}
		enroll.addProperty("state", priced ? 0 : 3);
		enroll.addProperty("createDate", System.currentTimeMillis());
		enrolls.add(enroll);
		JsonObject order = new JsonObject();
		order.add("sn", enroll.get("orderNo"));
		order.add("amount", enroll.get("price"));
		order.add("subject", enroll.get("title"));
		order.add("num", enroll.get("boothNum"));
		JsonArray orders = new JsonArray();
		orders.add(order);
		JsonObject reply = StubServer.status(true, "报名成功");
		reply.add("order", orders);
		return reply;
	}

	private List<JsonObject> signUps(String type, String targetField, long targetId) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject enroll : new ArrayList<>(enrolls)) {
			if (enroll.get("type").getAsString().equals(type) && enroll.get(targetField).getAsLong() == targetId) {
				found.add(enroll);
			}
		}
		return found;
	}

	private JsonObject signUpList(String type, String targetField, long targetId) {
		JsonArray rows = new JsonArray();
		for (JsonObject enroll : signUps(type, targetField, targetId)) {
			JsonObject member = stub.members.get(enroll.get("memberId").getAsLong());
			JsonObject row = new JsonObject();
			row.addProperty("nickName", member != null && member.has("nickName") ? member.get("nickName").getAsString() : "");
			row.addProperty("mobile", member != null && member.has("mobile") ? member.get("mobile").getAsString() : "");
			row.add("createDate", enroll.get("createDate"));
			rows.add(row);
		}
		JsonObject reply = new JsonObject();
		reply.add("entityList", rows);
		return reply;
	}
}
