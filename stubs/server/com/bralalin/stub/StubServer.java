/*
 * Stand-in for the app's server (and the SMS service it calls), for tests and the README's start.
 * A small HTTP server on 127.0.0.1 with its state in memory; each area of the API registers its calls in its own class.
 * Run: StubServer <port> [seed.json]
 */
package com.bralalin.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {

	/** One call of the API: it answers the request with a JSON text. */
	public interface Call {
		Object answer(Request request) throws Exception;
	}

	/** A request: its query and form fields in one map, and the files of a multipart form. */
	public static class Request {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, String> files = new HashMap<>();

		public String get(String name) {
			return params.get(name);
		}

		public long getLong(String name) {
			String value = params.get(name);
			return value == null || value.isEmpty() || value.equals("null") ? 0 : Long.parseLong(value.trim());
		}

		public int getInt(String name, int byDefault) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? byDefault : Integer.parseInt(value.trim());
		}
	}

	public static final Gson GSON = new Gson();

	private final HttpServer server;
	private final Map<String, Call> calls = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private int fileCount;
	private long lastId = 100;
	public final JsonObject seed;
	/** The members by id; each area reads them, the account calls and /admin/member make them. */
	public final Map<Long, JsonObject> members = new ConcurrentHashMap<>();
	/** Rows that more than one area reads ("works", "articles", "markets", "courses", "enrolls", ...). */
	public final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();

	public StubServer(int port, JsonObject seed) throws IOException {
		this.seed = seed == null ? new JsonObject() : seed;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		on("/admin/member", request -> member(request.params));
		new IndexApi(this);
		new HelpApi(this);
		new AccountApi(this);
		new OriginalApi(this);
		new MineOriginalApi(this);
		new OfflineApi(this);
		new MineApplyApi(this);
		server.start();
	}

	public static StubServer start(int port, String seedFile) throws IOException {
		JsonObject seed = null;
		if (seedFile != null) {
			String text = new String(Files.readAllBytes(new File(seedFile).toPath()), StandardCharsets.UTF_8);
			seed = JsonParser.parseString(text).getAsJsonObject();
			if (seed.has("baseDir") == false) {
				seed.addProperty("baseDir", new File(seedFile).getAbsoluteFile().getParent());
			}
		}
		return new StubServer(port, seed);
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("stub server on " + stub.address());
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
	}

	public synchronized long nextId() {
		return ++lastId;
	}

	/** Makes a member from the given fields (strings, as a form gives them); the new id is in "id". */
	public JsonObject member(Map<String, String> fields) {
		JsonObject member = new JsonObject();
		long id = nextId();
		member.addProperty("id", id);
		member.addProperty("birth", 0);
		member.addProperty("isPartner", false);
		member.addProperty("isMobile", false);
		member.addProperty("isWeixin", false);
		member.addProperty("isQq", false);
		fields.forEach(member::addProperty);
		members.put(id, member);
		return member;
	}

	public void on(String path, Call call) {
		calls.put(path, call);
	}

	/** Keeps a file and gives the server-relative path it is served under. */
	public synchronized String store(String name, byte[] data) {
		String path = "/upload/" + (++fileCount) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path, data);
		return path;
	}

	public byte[] file(String path) {
		return files.get(path);
	}

	/** The reply of an action: {"type":"success"|"error","content":...}. */
	public static JsonObject status(boolean success, String content) {
		JsonObject reply = new JsonObject();
		reply.addProperty("type", success ? "success" : "error");
		reply.addProperty("content", content);
		return reply;
	}

	/** A list's page: {total, totalPages, entityList} of the 1-based pageNumber of pageSize rows, each row as shown gives it. */
	public static JsonObject page(Request request, List<JsonObject> rows, Function<JsonObject, JsonObject> shown) {
		int number = request.getInt("pageNumber", 1), size = request.getInt("pageSize", 10);
		int from = Math.max(0, Math.min(rows.size(), (number - 1) * size)), to = Math.min(rows.size(), from + size);
		JsonArray entities = new JsonArray();
		rows.subList(from, to).forEach(row -> entities.add(shown.apply(row)));
		JsonObject page = new JsonObject();
		page.addProperty("total", rows.size());
		page.addProperty("totalPages", (rows.size() + size - 1) / size);
		page.add("entityList", entities);
		return page;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			byte[] stored = files.get(path);
			if (stored != null) {
				reply(exchange, 200, "application/octet-stream", stored);
				return;
			}
			Call call = calls.get(path);
			if (call == null) {
				reply(exchange, 404, "text/plain", ("no call " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request request = new Request();
			parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
			}
			Object answer = call.answer(request);
			String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
			reply(exchange, 200, (text.startsWith("<") ? "text/html" : "application/json") + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text; // the app sends GET values unencoded
		}
	}

	private void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.length() - 2);
			String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				request.files.put(name, store(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
			} else {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
