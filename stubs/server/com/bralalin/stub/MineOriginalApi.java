package com.bralalin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * My original works: cover, story, works (table "works"), articles ("articles"), the originator application
 * (member field "isAddProduct": 0 none, 1 under review, 2 approved, 3 refused; /admin/originator sets it),
 * step images ("images") and tutorials ("tutorials"). Favourites are rows {memberId, productId} of "favorites".
 * The pages that read works and articles are registered here only where no other area has registered them.
 */
public class MineOriginalApi {

	/** Top categories 1..4 (CId) and their children (productCategoryId). */
	static final String[] PARENTS = {"艺术品", "手工作品", "衣着", "手工食品"};
	static final String[][] CHILDREN = {{"绘画", "雕塑"}, {"编织", "陶艺"}, {"服装", "配饰"}, {"糕点", "果酱"}};

	private final StubServer stub;

	MineOriginalApi(StubServer stub) {
		this.stub = stub;
		stub.on("/api/product/Category.do", request -> {
			JsonArray categories = new JsonArray();
			for (int p = 0; p < PARENTS.length; p++) {
				JsonObject parent = new JsonObject();
				parent.addProperty("id", p + 1);
				parent.addProperty("name", PARENTS[p]);
				JsonArray children = new JsonArray();
				for (int c = 0; c < CHILDREN[p].length; c++) {
					JsonObject child = new JsonObject();
					child.addProperty("id", 5 + 2 * p + c);
					child.addProperty("name", CHILDREN[p][c]);
					children.add(child);
				}
				parent.add("children", children);
				categories.add(parent);
			}
			return categories;
		});
		stub.on("/api/personal/editCover.do", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			if (member == null || request.files.get("image") == null) {
				return StubServer.status(false, "封面修改失败");
			}
			member.addProperty("indexImage", request.files.get("image"));
			return StubServer.status(true, "封面修改成功");
		});
		stub.on("/api/personal/editUserStory.do", request -> {
			JsonObject member = stub.members.get(request.getLong("id"));
			if (member == null) {
				return StubServer.status(false, "用户不存在");
			}
			member.addProperty("story", request.get("story"));
			return StubServer.status(true, "保存成功");
		});
		stub.on("/api/personal/check/addProduct.do", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			if (member == null || blank(request.get("productStory")) || !request.files.containsKey("detailimage0")) {
				return StubServer.status(false, "请填写创作故事并添加作品图片");
			}
			member.addProperty("productStory", request.get("productStory"));
			member.addProperty("isAddProduct", 1);
			return StubServer.status(true, "申请已提交，请等待审核");
		});
		stub.on("/admin/originator", request -> {
			stub.members.get(request.getLong("memberId")).addProperty("isAddProduct", request.getInt("state", 2));
			return StubServer.status(true, "ok");
		});
		stub.on("/api/product/add.do", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			if (member == null || state(member) != 2) {
				return StubServer.status(false, "请先申请发布原创品");
			}
			long child = request.getLong("productCategoryId");
			if (child < 5 || child > 12 || request.files.get("image") == null || blank(request.get("name"))) {
				return StubServer.status(false, "作品信息不完整");
			}
			int p = (int) (child - 5) / 2;
			JsonObject work = new JsonObject();
			work.addProperty("id", stub.nextId());
			work.addProperty("memberId", member.get("id").getAsLong());
			work.addProperty("CId", p + 1);
			work.addProperty("productCategoryId", child);
			work.addProperty("productCategory", CHILDREN[p][(int) (child - 5) % 2]);
			work.addProperty("categoryName", CHILDREN[p][(int) (child - 5) % 2]);
			work.addProperty("name", request.get("name"));
			work.addProperty("year", request.get("year"));
			work.addProperty("introduction", request.get("introduction"));
			work.addProperty("image", sized(request.files.get("image")));
			List<String> details = new ArrayList<>();
			for (int i = 0; request.files.containsKey("detailimage" + i); i++) {
				details.add(sized(request.files.get("detailimage" + i)));
			}
			work.addProperty("detailImage", details.isEmpty() ? null : String.join(";", details));
			work.addProperty("createDate", System.currentTimeMillis());
			work.addProperty("hits", 0);
			work.addProperty("sn", "SN" + work.get("id").getAsLong());
			stub.table("works").add(work);
			return StubServer.status(true, "发布成功");
		});
		stub.on("/api/product/removeProduct.do", request -> {
			long id = request.getLong("id");
			boolean removed = stub.table("works").removeIf(w -> w.get("id").getAsLong() == id);
			stub.table("favorites").removeIf(f -> f.get("productId").getAsLong() == id);
			return StubServer.status(removed, removed ? "作品已下架" : "作品不存在");
		});
		stub.on("/api/personal/addArticle.do", request -> {
			if (blank(request.get("title")) || blank(request.get("content"))) {
				return StubServer.status(false, "请填写标题和内容");
			}
			JsonObject article = new JsonObject();
			article.addProperty("id", stub.nextId());
			article.addProperty("authorId", request.getLong("authorId"));
			article.addProperty("title", request.get("title"));
			article.addProperty("content", request.get("content"));
			article.addProperty("createDate", System.currentTimeMillis());
			stub.table("articles").add(article);
			return StubServer.status(true, "发表成功");
		});
		stub.on("/api/personal/editArticle.do", request -> {
			JsonObject article = find("articles", request.getLong("articleId"));
			if (article == null) {
				return StubServer.status(false, "文章不存在");
			}
			article.addProperty("title", request.get("title"));
			article.addProperty("content", request.get("content"));
			return StubServer.status(true, "修改成功");
		});
		stub.on("/api/personal/removeArticle.do", request -> {
			long id = request.getLong("id");
			boolean removed = stub.table("articles").removeIf(a -> a.get("id").getAsLong() == id);
			return StubServer.status(removed, removed ? "删除成功" : "文章不存在");
		});
		stub.on("/api/index/uploadImage.do", request -> {
			JsonObject reply = StubServer.status(request.files.containsKey("image"), "图片上传成功");
			if (request.files.containsKey("image")) {
				JsonObject image = new JsonObject();
				image.addProperty("id", stub.nextId());
				image.addProperty("memberId", request.getLong("memberId"));
				image.addProperty("path", request.files.get("image"));
				stub.table("images").add(image);
				reply.addProperty("imageId", image.get("id").getAsLong());
			}
			return reply;
		});
		stub.on("/api/tutorial/add.do", request -> {
			JsonArray texts = JsonParser.parseString(request.get("content")).getAsJsonArray();
			JsonArray images = JsonParser.parseString(request.get("image")).getAsJsonArray();
			JsonArray steps = new JsonArray();
			for (int i = 0; i < texts.size(); i++) {
				String text = texts.get(i).isJsonNull() ? "" : texts.get(i).getAsString();
				JsonObject image = images.get(i).isJsonNull() ? null : find("images", images.get(i).getAsLong());
				if (!text.isEmpty() || image != null) {
					JsonObject step = new JsonObject();
					step.addProperty("content", text);
					step.addProperty("image", image == null ? null : image.get("path").getAsString());
					steps.add(step);
				}
			}
			if (blank(request.get("title")) || steps.size() == 0) {
				return StubServer.status(false, "请填写标题和步骤");
			}
			JsonObject tutorial = new JsonObject();
			tutorial.addProperty("id", stub.nextId());
			tutorial.addProperty("memberId", request.getLong("memberId"));
			tutorial.addProperty("title", request.get("title"));
			tutorial.addProperty("category", request.getInt("category", 1));
			tutorial.add("steps", steps);
			stub.table("tutorials").add(tutorial);
			return StubServer.status(true, "教程发布成功");
		});
		pages();
	}

	/** The reads of the personal pages and the publish check, where their owners have not registered them. */
	private void pages() {
		fallback("/api/product/isAdd.do", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			JsonObject reply = StubServer.status(member != null, "");
			int state = member == null ? 0 : state(member);
			reply.addProperty("args", state);
			reply.addProperty("content", new String[] {"您还不是原创者，请先申请发布原创品", "您的申请正在审核中，请耐心等待",
					"已通过认证", "您的申请未通过，请重新申请"}[state]);
			return reply;
		});
		fallback("/api/personal/cover.do", request -> {
			JsonObject member = stub.members.get(request.getLong("memberId"));
			JsonObject cover = new JsonObject();
			for (String field : new String[] {"nickName", "qianMing", "indexImage"}) {
				cover.add(field, member.get(field));
			}
			return cover;
		});
		fallback("/api/personal/story.do", request -> {
			JsonElement story = stub.members.get(request.getLong("memberId")).get("story");
			JsonObject reply = new JsonObject();
			JsonArray list = new JsonArray();
			if (story != null && !story.isJsonNull()) {
				JsonObject item = new JsonObject();
				item.add("story", story);
				list.add(item);
			}
			reply.add("story", list);
			return reply;
		});
		fallback("/api/personal/index.do", request -> {
			JsonObject member = stub.members.get(request.getLong("id"));
			JsonObject owner = new JsonObject();
			for (String field : new String[] {"headImage", "nickName", "area", "qianMing"}) {
				owner.add(field, member.get(field));
			}
			JsonObject reply = new JsonObject();
			reply.add("member", owner);
			JsonArray product = new JsonArray();
			product.add(page(works(request.getLong("id"), 0, request.getLong("memberId")), request));
			reply.add("product", product);
			return reply;
		});
		fallback("/api/personal/productList.do", request -> {
			String[] names = {"yishuTotal", "shougongTotal", "yizhuoTotal", "shipinTotal"};
			JsonObject totals = new JsonObject();
			for (int c = 1; c <= 4; c++) {
				totals.addProperty(names[c - 1], String.valueOf(works(request.getLong("id"), c, 0).size()));
			}
			return totals;
		});
		fallback("/api/personal/myProductList.do", request ->
				page(works(request.getLong("id"), request.getInt("CId", 0), request.getLong("memberId")), request));
		fallback("/api/personal/articlelist.do", request -> {
			long id = request.getLong("id");
			JsonObject reply = new JsonObject();
			JsonArray list = new JsonArray();
			stub.table("articles").stream().filter(a -> a.get("authorId").getAsLong() == id).forEach(list::add);
			reply.add("entityList", list);
			return reply;
		});
		fallback("/api/personal/myFavorite.do", request -> {
			long id = request.getLong("id");
			List<JsonObject> liked = stub.table("favorites").stream().filter(f -> f.get("memberId").getAsLong() == id)
					.map(f -> find("works", f.get("productId").getAsLong())).filter(w -> w != null).collect(Collectors.toList());
			return page(liked, request);
		});
	}

	private void fallback(String path, StubServer.Call call) {
		if (!stub.has(path)) {
			stub.on(path, call);
		}
	}

	/** The works of an owner (of one top category when cId > 0), with the viewer's favourite state. */
	private List<JsonObject> works(long owner, int cId, long viewer) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject work : stub.table("works")) {
			if (work.get("memberId").getAsLong() == owner && (cId == 0 || work.get("CId").getAsInt() == cId)) {
				JsonObject row = work.deepCopy();
				long id = work.get("id").getAsLong();
				row.addProperty("favoriteNum", stub.table("favorites").stream().filter(f -> f.get("productId").getAsLong() == id).count());
				row.addProperty("isFavorite", stub.table("favorites").stream()
						.anyMatch(f -> f.get("productId").getAsLong() == id && f.get("memberId").getAsLong() == viewer));
				rows.add(row);
			}
		}
		return rows;
	}

	private static JsonObject page(List<JsonObject> rows, StubServer.Request request) {
		int number = request.getInt("pageNumber", 1), size = request.getInt("pageSize", 8);
		JsonObject page = new JsonObject();
		page.addProperty("total", rows.size());
		page.addProperty("totalPages", (rows.size() + size - 1) / size);
		JsonArray list = new JsonArray();
		rows.stream().skip((long) (number - 1) * size).limit(size).forEach(list::add);
		page.add("entityList", list);
		return page;
	}

	private JsonObject find(String table, long id) {
		return stub.table(table).stream().filter(row -> row.get("id").getAsLong() == id).findFirst().orElse(null);
	}

	private static int state(JsonObject member) {
		return member.has("isAddProduct") ? member.get("isAddProduct").getAsInt() : 0;
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** "path,W*H" of a stored picture. */
	private String sized(String path) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(stub.file(path)));
			return path + "," + image.getWidth() + "*" + image.getHeight();
		} catch (Exception e) {
			return path + ",1*1";
		}
	}
}
