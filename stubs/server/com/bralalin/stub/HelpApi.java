// Part of the stand-in for the app's server (see StubServer): the calls of one area, state in memory.
package com.bralalin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feedback, the wallet, the heritage works (smriti) with their introduction pages and
 * applications, and the bare root the tutorial screens ask.
 * /admin/wallet adds a wallet entry, /admin/smriti a heritage work; /admin/feedback and /admin/smriti/applies list
 * what the app sent.
 */
public class HelpApi {

	private final JsonArray feedback = new JsonArray();
	private final Map<Long, List<JsonObject>> wallets = new HashMap<>();
	private final List<JsonObject> works = new ArrayList<>();
	private final JsonArray applies = new JsonArray();

	HelpApi(StubServer stub) {
		stub.on("/api/personal/feedBack.do", request -> {
			JsonObject entry = fields(request, "memberId", "content", "contact");
			if (entry.get("content").getAsString().isEmpty() || entry.get("contact").getAsString().isEmpty()) {
				return StubServer.status(false, "请填写反馈内容和联系方式");
			}
			feedback.add(entry);
			return StubServer.status(true, "感谢您的反馈！");
		});
		stub.on("/admin/feedback", request -> feedback);

		stub.on("/api/personal/myWallet.do", request -> {
			double balance = 0;
			for (JsonObject entry : wallet(request.getLong("memberId"))) {
				double money = entry.get("money").getAsDouble();
				balance += entry.get("type").getAsInt() == 1 ? money : -money;
			}
			return StubServer.status(true, String.format("%.2f", balance));
		});
		stub.on("/api/personal/myWalletDetails.do", request -> StubServer.page(request, wallet(request.getLong("memberId")), row -> row));
		stub.on("/admin/wallet", request -> {
			JsonObject entry = new JsonObject();
			entry.addProperty("content", request.get("content"));
			entry.addProperty("type", request.getInt("type", 1));
			entry.addProperty("money", String.format("%.2f", Double.parseDouble(request.get("money"))));
			entry.addProperty("createDate", request.get("createDate") == null ? System.currentTimeMillis() : request.getLong("createDate"));
			wallet(request.getLong("memberId")).add(0, entry);
			return entry;
		});

		stub.on("/api/smriti/list.do", request -> StubServer.page(request, works, row -> row));
		stub.on("/api/smriti/findById.do", request -> {
			JsonObject work = work(request.getLong("id"));
			if (work == null) {
				throw new IllegalArgumentException("no heritage work " + request.get("id"));
			}
			JsonObject detail = new JsonObject();
			for (String name : new String[] {"introductionUrl", "title", "content"}) {
				detail.add(name, work.get(name));
			}
			return detail;
		});
		stub.on("/api/smriti/apply.do", request -> {
			JsonObject apply = fields(request, "name", "mobile", "weixin", "qq", "content", "memberId", "smritiId");
			if (work(request.getLong("smritiId")) == null) {
				return StubServer.status(false, "没有这件作品");
			}
			applies.add(apply);
			return StubServer.status(true, "申请已提交");
		});
		stub.on("/admin/smriti/applies", request -> applies);
		stub.on("/admin/smriti", request -> {
			JsonObject work = new JsonObject();
			long id = stub.nextId();
			work.addProperty("id", id);
			work.addProperty("title", request.get("title"));
			work.addProperty("content", request.get("content"));
			String image = request.get("image");
			work.addProperty("image", image == null ? "" : stub.address() + stub.store(new File(image).getName(), Files.readAllBytes(new File(image).toPath())));
			String page = "/smriti/introduction/" + id + ".html";
			String html = "<html><head><meta charset=\"utf-8\"><title>" + request.get("title") + "</title></head><body><h1>"
					+ request.get("title") + "</h1><p>" + request.get("introduction") + "</p></body></html>";
			stub.on(page, pageRequest -> html);
			work.addProperty("introductionUrl", page);
			works.add(0, work);
			return work;
		});

		// the tutorial list and detail ask the bare address and read nothing from the reply
		stub.on("/", request -> new JsonObject());
	}

	private static JsonObject fields(StubServer.Request request, String... names) {
		JsonObject object = new JsonObject();
		for (String name : names) {
			object.addProperty(name, request.get(name) == null ? "" : request.get(name).trim());
		}
		return object;
	}

	private List<JsonObject> wallet(long memberId) {
		return wallets.computeIfAbsent(memberId, id -> new ArrayList<>());
	}

	private JsonObject work(long id) {
		for (JsonObject work : works) {
			if (work.get("id").getAsLong() == id) {
				return work;
			}
		}
		return null;
	}

}
