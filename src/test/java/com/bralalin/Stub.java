package com.bralalin;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.bralalin.factory.BralalinApplication;
import com.bralalin.stub.StubServer;
import com.dp.addphoto.utils.Bimp;
import com.dp.utils.HTTPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The stub server for the tests, and waiting for the app's replies on the main looper. */
public class Stub {

	private static StubServer server;

	/** A fresh stub server (fresh state) with the server setting pointed at it. */
	public static StubServer start() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StubServer.start(0, null);
		System.setProperty(HTTPUtils.SERVER_SETTING, server.address());
		return server;
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * A member made on the stub from the name/value pairs and logged in as the login screen leaves it (its id, nick name,
	 * mobile and avatar in the app's prefs), with nothing picked in the photo picker, as closed screens leave it.
	 */
	public static long login(String... fields) throws Exception {
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.bmpPath.clear();
		Bimp.max = 0;
		JsonObject member = JsonParser.parseString(admin("/admin/member", fields)).getAsJsonObject();
		BralalinApplication app = (BralalinApplication) RuntimeEnvironment.getApplication();
		app.setLoginState(true);
		SharedPreferences.Editor prefs = app.sp.edit().putLong("id", member.get("id").getAsLong());
		for (String[] key : new String[][]{{"nickName", "nickName"}, {"mobile", "mobile"}, {"headImage", "headImage_url"}}) {
			if (member.has(key[0])) {
				prefs.putString(key[1], member.get(key[0]).getAsString());
			}
		}
		prefs.commit();
		return member.get("id").getAsLong();
	}

	/** An admin call of the stub server: POSTs the name/value pairs and gives the reply. */
	public static String admin(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
