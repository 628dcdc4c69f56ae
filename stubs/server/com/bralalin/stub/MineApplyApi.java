// Part of the stand-in for the app's server (see StubServer): the calls of one area, state in memory.
package com.bralalin.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * My sign-ups (personal/courseUser, marketUser, marketSeller, enrollInfo, closeEnroll), the classes I teach
 * (myCourse, myCourseEnroll), the application to teach (check/addCourse: member field "isAddCourse" 1, which
 * /admin/member/update sets on to 2 approved or 3 refused), publishing a class and a market (activitycourse/add,
 * activitymarket/add). The records live in the stub's tables "courses", "markets" and "enrolls".
 */
public class MineApplyApi {

	private static final String[] CATEGORIES = {"", "艺术品", "手工作品", "着装", "美食"};

	private final StubServer stub;

	MineApplyApi(StubServer stub) {
		this.stub = stub;
		stub.on("/api/personal/courseUser.do", request -> mine(request, "courseUser"));
		stub.on("/api/personal/marketUser.do", request -> mine(request, "marketUser"));
		stub.on("/api/personal/marketSeller.do", request -> mine(request, "seller"));
		stub.on("/api/personal/enrollInfo.do", this::enrollInfo);
		stub.on("/api/personal/closeEnroll.do", request -> {
			JsonObject enroll = enroll(request.getLong("enrollId"));
			if (enroll == null) {
				return StubServer.status(false, "没有该报名");
			}
			enroll.addProperty("state", 2);
			return StubServer.status(true, "已关闭");
		});
		stub.on("/api/personal/myCourse.do", request -> {
			long memberId = request.getLong("memberId");
			return StubServer.page(request, rows("courses", course -> course.get("memberId").getAsLong() == memberId), row -> row);
		});
		stub.on("/api/personal/myCourseEnroll.do", request -> {
			long courseId = request.getLong("courseId");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject enroll : rows("enrolls", e -> "courseUser".equals(str(e, "type")) && e.get("courseId").getAsLong() == courseId)) {
				JsonObject row = new JsonObject();
				row.addProperty("id", enroll.get("enrollId").getAsLong());
				row.addProperty("nickName", str(stub.members.get(enroll.get("memberId").getAsLong()), "nickName"));
				row.add("createDate", enroll.get("createDate"));
				row.add("state", enroll.get("state"));
				list.add(row);
			}
			return StubServer.page(request, list, row -> row);
		});
		stub.on("/api/personal/check/addCourse.do", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			if (member == null || !request.files.containsKey("detailimage0") || !request.files.containsKey("idcardimage")) {
				return StubServer.status(false, "资料不全");
			}
			for (String field : new String[] {"name", "courseAddress", "storeAddress", "introduction"}) {
				member.addProperty("course_" + field, request.get(field));
			}
			member.addProperty("isAddCourse", 1);
			return StubServer.status(true, "申请已提交");
		});
		stub.on("/api/activitycourse/add.do", this::addCourse);
		stub.on("/api/activitymarket/add.do", this::addMarket);
	}

	private Object mine(StubServer.Request request, String type) {
		long memberId = request.getLong("memberId");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject enroll : rows("enrolls", e -> type.equals(str(e, "type")) && e.get("memberId").getAsLong() == memberId)) {
			JsonObject target = target(enroll);
			JsonObject owner = stub.members.get(target.get("memberId").getAsLong());
			JsonObject row = new JsonObject();
			row.add("enrollId", enroll.get("enrollId"));
			row.addProperty("nickName", str(owner, "nickName"));
			row.addProperty("headImage", str(owner, "headImage"));
			row.addProperty("title", title(target));
			row.add("state", enroll.get("state"));
			list.add(0, row);
		}
		return StubServer.page(request, list, row -> row);
	}

	private Object enrollInfo(StubServer.Request request) {
		JsonObject enroll = enroll(request.getLong("enrollId"));
		JsonObject target = target(enroll);
		JsonObject owner = stub.members.get(target.get("memberId").getAsLong());
		JsonObject member = stub.members.get(enroll.get("memberId").getAsLong());
		JsonObject info = new JsonObject();
		info.add("orderNo", enroll.get("orderNo"));
		info.add("orderDate", enroll.get("createDate"));
		info.add("payDate", enroll.get("payDate"));
		info.add("payType", enroll.get("payType"));
		info.addProperty("headImage", owner == null || !owner.has("headImage") ? null : "https://203.0.113.10" + str(owner, "headImage"));
		info.addProperty("nickName", str(owner, "nickName"));
		info.addProperty("title", title(target));
		info.add("price", enroll.has("price") ? enroll.get("price") : new com.google.gson.JsonPrimitive(0.0));
		info.add("state", enroll.get("state"));
		info.addProperty("name", str(member, "nickName"));
		info.addProperty("mobile", str(member, "mobile"));
		// the pay path reads a booth number for every kind: 1 where no booth was booked
		info.addProperty("boothNum", enroll.has("boothNum") ? str(enroll, "boothNum") : "1");
		info.addProperty("boothName", str(enroll, "boothName"));
		info.addProperty("productType", enroll.has("productCategory") ? CATEGORIES[enroll.get("productCategory").getAsInt()] : null);
		return info;
	}

	private Object addCourse(StubServer.Request request) {
		JsonObject member = stub.members.get(request.getLong("memberId"));
		if (member == null || !request.files.containsKey("image") || !request.files.containsKey("detailimage0")) {
			return StubServer.status(false, "资料不全");
		}
		JsonObject course = record(request, member, "course");
		for (String field : new String[] {"courseTitle", "courseTime", "coursePlace", "courseMaterial", "introduction"}) {
			course.addProperty(field, request.get(field));
		}
		course.addProperty("userEnrollTime", request.getLong("userEnrollTime"));
		course.addProperty("isUserEnroll", Boolean.parseBoolean(request.get("isUserEnroll")));
		course.addProperty("isUserPrice", Boolean.parseBoolean(request.get("isUserPrice")));
		course.addProperty("coursePrice", number(request.get("coursePrice")));
		course.addProperty("userLimitMin", request.getInt("UserLimitMin", 0));
		course.addProperty("userLimitMax", request.getInt("UserLimitMax", 0));
		course.addProperty("courseUserLimit", request.getInt("UserLimitMax", 0));
		stub.table("courses").add(course);
		return StubServer.status(true, "发布成功");
	}

	private Object addMarket(StubServer.Request request) {
		JsonObject member = stub.members.get(request.getLong("memberId"));
		if (member == null || !request.files.containsKey("image") || !request.files.containsKey("detailimage0")) {
			return StubServer.status(false, "资料不全");
		}
		JsonObject market = record(request, member, "market");
		market.addProperty("marketTitle", request.get("marketTitle"));
		market.addProperty("introduction", request.get("introduction"));
		for (String kind : new String[] {"Seller", "User"}) {
			boolean open = Boolean.parseBoolean(request.get("is" + kind + "Enroll"));
			market.addProperty("is" + kind + "Enroll", open);
			market.addProperty("is" + kind + "Price", open && Boolean.parseBoolean(request.get("is" + kind + "Price")));
			market.addProperty(kind.toLowerCase() + "EnrollTime", open ? request.getLong(kind.toLowerCase() + "EnrollTime") : null);
			market.addProperty(kind.toLowerCase() + "Price", number(request.get(kind.toLowerCase() + "Price")));
			market.addProperty("market" + kind + "Limit", open ? request.getInt("market" + kind + "Limit", 0) : 0);
		}
		stub.table("markets").add(market);
		return StubServer.status(true, "发布成功");
	}

	/** A new course or market: id, owner, dates, banner "path,W*H" and up to 3 detail pictures "p,W*H;...". */
	private JsonObject record(StubServer.Request request, JsonObject member, String kind) {
		JsonObject record = new JsonObject();
		record.addProperty("id", stub.nextId());
		record.addProperty("memberId", member.get("id").getAsLong());
		record.addProperty("createDate", System.currentTimeMillis());
		record.addProperty("modifyDate", System.currentTimeMillis());
		record.addProperty(kind + "Banner", sized(request.files.get("image")));
		StringBuilder desc = new StringBuilder();
		for (int i = 0; i < 3 && request.files.containsKey("detailimage" + i); i++) {
			desc.append(i == 0 ? "" : ";").append(sized(request.files.get("detailimage" + i)));
		}
		record.addProperty(kind + "Desc", desc.toString());
		return record;
	}

	private String sized(String path) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(stub.file(path)));
			if (image != null) {
				return path + "," + image.getWidth() + "*" + image.getHeight();
			}
		} catch (Exception e) {
			// not an image the JDK reads: a plain size
		}
		return path + ",400*300";
	}

	private static Double number(String value) {
		return value == null || value.trim().isEmpty() ? null : Double.valueOf(value.trim());
	}

	private JsonObject enroll(long enrollId) {
		List<JsonObject> found = rows("enrolls", e -> e.get("enrollId").getAsLong() == enrollId);
		return found.isEmpty() ? null : found.get(0);
	}

	private JsonObject target(JsonObject enroll) {
		boolean course = "courseUser".equals(str(enroll, "type"));
		long id = enroll.get(course ? "courseId" : "marketId").getAsLong();
		return rows(course ? "courses" : "markets", r -> r.get("id").getAsLong() == id).get(0);
	}

	private static String title(JsonObject target) {
		return str(target, target.has("courseTitle") ? "courseTitle" : "marketTitle");
	}

	private static String str(JsonObject object, String field) {
		JsonElement value = object == null ? null : object.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
		List<JsonObject> all = stub.table(table);
		List<JsonObject> found = new ArrayList<>();
		synchronized (all) {
			for (JsonObject row : all) {
				if (filter.test(row)) {
					found.add(row);
				}
			}
		}
		return found;
	}

}
