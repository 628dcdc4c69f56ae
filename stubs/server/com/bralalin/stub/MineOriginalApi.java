// Part of the stand-in for the app's server (see StubServer): the calls of one area, state in memory.
package com.bralalin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * My original works: cover and story (member fields "indexImage", "story"), the categories, works added with their
 * pictures and taken down (table "works", in OriginalApi's form, which serves the pages that read them), articles
 * added, edited and removed ("articles"), the originator application (member field "isAddProduct": 1 under review;
 * /admin/member/update sets 2 approved or 3 refused; product/isAdd.do answers from it), step images ("images":
 * {id, memberId, path}) and tutorials ("tutorials": {id, memberId, title, category, steps [{content, image}]}).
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
			work.addProperty("cid", p + 1);
			work.addProperty("productCategoryId", child);
			work.addProperty("productCategory", PARENTS[p]);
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
			work.addProperty("sn", "P" + work.get("id").getAsLong());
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
