// Part of the stand-in for the app's server (see StubServer): the calls of one area, state in memory.
package com.bralalin.stub;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * /api/index: the published app version (/admin/version publishes one: its fields and the apk file's path).
 */
public class IndexApi {

	private JsonObject version;

	IndexApi(StubServer stub) throws java.io.IOException {
		if (stub.seed.has("version")) {
			JsonObject seeded = stub.seed.getAsJsonObject("version");
			publish(stub, seeded, new File(stub.seed.get("baseDir").getAsString(), seeded.get("apk").getAsString()));
		}
		stub.on("/api/index/version.do", request -> {
			if (version == null) {
				throw new IllegalStateException("no version published");
			}
			return version;
		});
		stub.on("/admin/version", request -> {
			JsonObject given = new JsonObject();
			given.addProperty("versionCode", request.get("versionCode"));
			given.addProperty("versionName", request.get("versionName"));
			given.addProperty("versionContent", request.get("versionContent"));
			publish(stub, given, new File(request.get("apk")));
			return StubServer.status(true, "published");
		});
	}

	private void publish(StubServer stub, JsonObject given, File apk) throws java.io.IOException {
		byte[] data = Files.readAllBytes(apk.toPath());
		JsonObject published = new JsonObject();
		published.addProperty("id", 1);
		published.addProperty("createDate", System.currentTimeMillis());
		published.addProperty("modifyDate", System.currentTimeMillis());
		published.addProperty("versionCode", given.get("versionCode").getAsString());
		published.addProperty("versionName", given.get("versionName").getAsString());
		published.addProperty("versionContent", given.get("versionContent").getAsString());
		published.addProperty("versionSize", String.valueOf(data.length));
		published.addProperty("downloadUrl", stub.address() + stub.store(apk.getName(), data));
		version = published;
	}
}
