// Part of the stand-in for the app's server (see StubServer): the calls of one area, state in memory.
package com.bralalin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Original works: /api/product (lists, detail with hits, likes, comments and replies), the author pages under
 * /api/personal (cover, index, story, works by category, articles, liked works) and /api/pingpp (a charge made from
 * the params; cancelPay).
 * Tables: "works" {id, memberId, cid (1..4), productCategory, name, year, introduction, image "path,W*H",
 * detailImage, createDate, hits, sn}, "favorites" {memberId, productId}, "consultations" {id, productId, memberId,
 * content, createDate, replyConsultations}, "articles" {id, authorId, title, content}, "charges" (Ping++ charges
 * with "status": "created" | "cancelled").
 * Admin: /admin/work (memberId, cid, name, introduction, year; image and detailImage optional) and /admin/article
 * (authorId, title, content) add rows; the seed's "original" list makes authors (member fields) with their "works"
 * and "articles".
 */
public class OriginalApi {

	/** A small grey picture for works added without one. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
	static final String[] CATEGORIES = {"", "艺术品", "手工作品", "衣着", "手工食品"};

	private final StubServer stub;
	private final String picture;

	OriginalApi(StubServer stub) {
		this.stub = stub;
		picture = stub.store("work.png", Base64.getDecoder().decode(PNG)) + ",800*600";
		if (stub.seed.has("original")) {
			for (JsonElement author : stub.seed.getAsJsonArray("original")) {
				seed(author.getAsJsonObject());
			}
		}
		stub.on("/admin/work", request -> work(request.params));
		stub.on("/admin/article", request -> article(request.getLong("authorId"), request.get("title"), request.get("content")));

		stub.on("/api/product/list.do", request -> {
			long viewer = request.getLong("memberId");
			int cid = request.getInt("CId", 1);
			return StubServer.page(request, works(w -> w.get("cid").getAsInt() == cid), w -> listed(w, viewer));
		});
		stub.on("/api/product/findById.do", request -> detail(work(request.getLong("id")), request.getLong("memberId")));
		stub.on("/api/product/addFavorite.do", request -> {
			long member = request.getLong("id"), product = request.getLong("pid");
			if (work(product) == null || stub.members.get(member) == null) {
				return StubServer.status(false, "请先登录");
			}
			if (liked(member, product)) {
				return StubServer.status(false, "已经喜欢过了");
			}
			JsonObject favorite = new JsonObject();
			favorite.addProperty("memberId", member);
			favorite.addProperty("productId", product);
			stub.table("favorites").add(favorite);
			return StubServer.status(true, "喜欢成功");
		});
		stub.on("/api/product/delete.do", request -> {
			long member = request.getLong("id"), product = request.getLong("pid");
			boolean removed = stub.table("favorites").removeIf(f -> f.get("memberId").getAsLong() == member
					&& f.get("productId").getAsLong() == product);
			return StubServer.status(removed, removed ? "已取消喜欢" : "还没有喜欢");
		});
		stub.on("/api/product/favoriteMembers.do", request -> StubServer.page(request, fans(request.getLong("id")), this::fan));
		stub.on("/api/product/consultationList.do", request -> {
			long product = request.getLong("productId");
			List<JsonObject> comments = newestFirst(rows("consultations", c -> c.get("productId").getAsLong() == product));
			return StubServer.page(request, comments, this::comment);
		});
		stub.on("/api/product/addConsultation.do", request -> {
			String content = request.get("content");
			if (content == null || content.trim().isEmpty() || work(request.getLong("productId")) == null) {
				return StubServer.status(false, "评论失败");
			}
			JsonObject comment = new JsonObject();
			comment.addProperty("id", stub.nextId());
			comment.addProperty("productId", request.getLong("productId"));
			comment.addProperty("memberId", request.getLong("memberId"));
			comment.addProperty("content", content);
			comment.addProperty("createDate", System.currentTimeMillis());
			comment.add("replyConsultations", new JsonArray());
			stub.table("consultations").add(comment);
			return StubServer.status(true, "评论成功");
		});
		stub.on("/api/product/replyConsultation.do", request -> {
			long id = request.getLong("id");
			List<JsonObject> found = rows("consultations", c -> c.get("id").getAsLong() == id);
			String content = request.get("content");
			if (found.isEmpty() || content == null || content.trim().isEmpty()) {
				return StubServer.status(false, "回复失败");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("createDate", System.currentTimeMillis());
			reply.addProperty("content", content);
			found.get(0).getAsJsonArray("replyConsultations").add(reply);
			return StubServer.status(true, "回复成功");
		});

		stub.on("/api/personal/cover.do", request -> {
			JsonObject member = member(request.getLong("memberId"));
			JsonObject cover = new JsonObject();
			copy(member, cover, "nickName", "qianMing", "indexImage");
			return cover;
		});
		stub.on("/api/personal/index.do", request -> {
			long owner = request.getLong("id"), viewer = request.getLong("memberId");
			JsonObject index = new JsonObject();
			index.add("member", author(owner));
			JsonArray product = new JsonArray();
			product.add(StubServer.page(request, works(w -> w.get("memberId").getAsLong() == owner), w -> listed(w, viewer)));
			index.add("product", product);
			return index;
		});
		stub.on("/api/personal/story.do", request -> {
			JsonObject member = member(request.getLong("memberId"));
			JsonArray stories = new JsonArray();
			if (member.has("story") && !member.get("story").getAsString().isEmpty()) {
				JsonObject story = new JsonObject();
				story.add("story", member.get("story"));
				stories.add(story);
			}
			JsonObject reply = new JsonObject();
			reply.add("story", stories);
			return reply;
		});
		stub.on("/api/personal/productList.do", request -> {
			long owner = request.getLong("id");
			String[] names = {"", "yishuTotal", "shougongTotal", "yizhuoTotal", "shipinTotal"};
			JsonObject totals = new JsonObject();
			for (int cid = 1; cid <= 4; cid++) {
				int c = cid;
				totals.addProperty(names[cid], String.valueOf(works(w -> w.get("memberId").getAsLong() == owner
						&& w.get("cid").getAsInt() == c).size()));
			}
			return totals;
		});
		stub.on("/api/personal/myProductList.do", request -> {
			long owner = request.getLong("id"), viewer = request.getLong("memberId");
			int cid = request.getInt("CId", 1);
			return StubServer.page(request, works(w -> w.get("memberId").getAsLong() == owner && w.get("cid").getAsInt() == cid),
					w -> listed(w, viewer));
		});
		stub.on("/api/personal/articlelist.do", request -> {
			long author = request.getLong("id");
			JsonObject reply = new JsonObject();
			reply.add("entityList", array(newestFirst(rows("articles", a -> a.get("authorId").getAsLong() == author)), a -> a));
			return reply;
		});
		stub.on("/api/personal/findArticleById.do", request -> {
			long id = request.getLong("id");
			List<JsonObject> found = rows("articles", a -> a.get("id").getAsLong() == id);
			JsonObject reply = new JsonObject();
			reply.add("article", array(found, a -> a));
			reply.add("member", array(found, a -> author(a.get("authorId").getAsLong())));
			return reply;
		});
		stub.on("/api/personal/myFavorite.do", request -> {
			long member = request.getLong("id");
			List<JsonObject> liked = new ArrayList<>();
			for (JsonObject favorite : rows("favorites", f -> f.get("memberId").getAsLong() == member)) {
				JsonObject work = work(favorite.get("productId").getAsLong());
				if (work != null) {
					liked.add(0, work);
				}
			}
			return StubServer.page(request, liked, w -> {
				JsonObject row = new JsonObject();
				copy(w, row, "id", "image", "name");
				return row;
			});
		});

		stub.on("/api/pingpp/Charge.do", request -> {
			JsonObject charge = new JsonObject();
			charge.addProperty("id", "ch_" + stub.nextId());
			charge.addProperty("object", "charge");
			charge.addProperty("livemode", false);
			charge.addProperty("paid", false);
			charge.addProperty("channel", request.get("channel"));
			charge.addProperty("order_no", request.get("orderNo"));
			charge.addProperty("amount", request.getInt("amount", 0));
			charge.addProperty("currency", "cny");
			charge.addProperty("subject", request.get("subject"));
			charge.addProperty("body", request.get("body"));
			charge.addProperty("created", System.currentTimeMillis() / 1000);
			// The charge is built from the request alone, with livemode and paid false and an
			// empty credential object, unlike a charge from Ping++, whose credential holds the
			// payment parameters for the chosen channel.
			charge.add("credential", new JsonObject());
			JsonObject row = charge.deepCopy();
			row.addProperty("memberId", request.getLong("memberId"));
			row.addProperty("status", "created");
			stub.table("charges").add(row);
			return charge;
		});
		stub.on("/api/pingpp/cancelPay.do", request -> {
			String orderNo = request.get("orderNo");
			List<JsonObject> found = rows("charges", c -> !c.get("order_no").isJsonNull()
					&& c.get("order_no").getAsString().equals(orderNo));
			found.forEach(c -> c.addProperty("status", "cancelled"));
			return StubServer.status(!found.isEmpty(), found.isEmpty() ? "没有此订单" : "订单已取消");
		});
	}

	private void seed(JsonObject author) {
		Map<String, String> fields = new HashMap<>();
		author.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
				.forEach(e -> fields.put(e.getKey(), e.getValue().getAsString()));
		long id = stub.member(fields).get("id").getAsLong();
		if (author.has("works")) {
			for (JsonElement given : author.getAsJsonArray("works")) {
				Map<String, String> work = new HashMap<>();
				given.getAsJsonObject().entrySet().forEach(e -> work.put(e.getKey(), e.getValue().getAsString()));
				work.put("memberId", String.valueOf(id));
				work(work);
			}
		}
		if (author.has("articles")) {
			for (JsonElement given : author.getAsJsonArray("articles")) {
				JsonObject article = given.getAsJsonObject();
				article(id, article.get("title").getAsString(), article.get("content").getAsString());
			}
		}
	}

	/** Adds a work from form fields: memberId, cid, name, introduction, year, image, detailImage. */
	public JsonObject work(Map<String, String> fields) {
		JsonObject work = new JsonObject();
		long id = stub.nextId();
		int cid = Integer.parseInt(fields.getOrDefault("cid", "1"));
		work.addProperty("id", id);
		work.addProperty("memberId", Long.parseLong(fields.get("memberId")));
		work.addProperty("cid", cid);
		work.addProperty("productCategory", CATEGORIES[cid]);
		work.addProperty("name", fields.getOrDefault("name", "作品" + id));
		work.addProperty("year", fields.getOrDefault("year", "2016"));
		work.addProperty("introduction", fields.getOrDefault("introduction", ""));
		work.addProperty("image", fields.getOrDefault("image", picture));
		if (fields.containsKey("detailImage")) {
			work.addProperty("detailImage", fields.get("detailImage"));
		}
		work.addProperty("createDate", System.currentTimeMillis());
		work.addProperty("hits", 0L);
		work.addProperty("sn", "P" + id);
		stub.table("works").add(work);
		return work;
	}

	private JsonObject article(long authorId, String title, String content) {
		JsonObject article = new JsonObject();
		article.addProperty("id", stub.nextId());
		article.addProperty("authorId", authorId);
		article.addProperty("title", title);
		article.addProperty("content", content);
		stub.table("articles").add(article);
		return article;
	}

	private List<JsonObject> rows(String table, Predicate<JsonObject> which) {
		synchronized (stub.table(table)) {
			return stub.table(table).stream().filter(which).collect(Collectors.toList());
		}
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("id").getAsLong()).reversed());
		return rows;
	}

	private List<JsonObject> works(Predicate<JsonObject> which) {
		return newestFirst(rows("works", which));
	}

	private JsonObject work(long id) {
		List<JsonObject> found = rows("works", w -> w.get("id").getAsLong() == id);
		return found.isEmpty() ? null : found.get(0);
	}

	private JsonObject member(long id) {
		JsonObject member = stub.members.get(id);
		return member == null ? new JsonObject() : member;
	}

	private JsonObject author(long id) {
		JsonObject author = new JsonObject();
		copy(member(id), author, "headImage", "nickName", "area", "qianMing");
		return author;
	}

	private boolean liked(long member, long product) {
		return !rows("favorites", f -> f.get("memberId").getAsLong() == member && f.get("productId").getAsLong() == product).isEmpty();
	}

	/** Who liked the work, the latest first. */
	private List<JsonObject> fans(long product) {
		List<JsonObject> fans = new ArrayList<>();
		for (JsonObject favorite : rows("favorites", f -> f.get("productId").getAsLong() == product)) {
			fans.add(0, member(favorite.get("memberId").getAsLong()));
		}
		return fans;
	}

	private JsonObject fan(JsonObject member) {
		JsonObject fan = new JsonObject();
		copy(member, fan, "id", "headImage", "nickName");
		return fan;
	}

	/** A work as the lists show it, for the viewer. */
	private JsonObject listed(JsonObject work, long viewer) {
		JsonObject row = new JsonObject();
		copy(work, row, "id", "createDate", "productCategory", "image", "name", "introduction", "hits");
		copy(member(work.get("memberId").getAsLong()), row, "nickName", "headImage");
		row.addProperty("favoriteNum", fans(work.get("id").getAsLong()).size());
		row.addProperty("isFavorite", liked(viewer, work.get("id").getAsLong()));
		return row;
	}

	private JsonObject detail(JsonObject work, long viewer) {
		if (work == null) {
			throw new IllegalArgumentException("no such work");
		}
		work.addProperty("hits", work.get("hits").getAsLong() + 1);
		long owner = work.get("memberId").getAsLong();
		JsonObject detail = listed(work, viewer);
		copy(work, detail, "sn", "year", "detailImage");
		detail.addProperty("categoryName", work.get("productCategory").getAsString());
		detail.add("favoriteMembers", array(fans(work.get("id").getAsLong()), this::fan));
		JsonObject member = author(owner);
		member.addProperty("memberId", owner);
		member.addProperty("productNum", works(w -> w.get("memberId").getAsLong() == owner).size());
		detail.add("member", member);
		return detail;
	}

	private JsonObject comment(JsonObject row) {
		JsonObject comment = new JsonObject();
		copy(row, comment, "id", "createDate", "content", "replyConsultations");
		JsonObject member = new JsonObject();
		copy(member(row.get("memberId").getAsLong()), member, "headImage", "nickName");
		comment.add("member", member);
		return comment;
	}


	private static JsonArray array(List<JsonObject> rows, Function<JsonObject, JsonObject> shown) {
		JsonArray array = new JsonArray();
		rows.forEach(r -> array.add(shown.apply(r)));
		return array;
	}

	private static void copy(JsonObject from, JsonObject to, String... names) {
		for (String name : names) {
			if (from.has(name)) {
				to.add(name, from.get(name));
			}
		}
	}
}
