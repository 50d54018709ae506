package com.lorrolix.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the game's REST server (Bmob style), not the real one: rows are kept in memory and
 * lost when the program ends, unless the device keeps them in a file (load, save). It listens on 127.0.0.1 (the device stand-in starts it and points
 * the URL keys of LorroLix.config at it) and serves only what
 * com.lorrolix.common.socialize.SocializeService sends, on /1/classes/TABLE (User, Review,
 * ChatMessage):
 * GET with where (equality, $gt, $or), order, limit, skip, count; POST answers objectId and
 * createdAt; PUT /1/classes/TABLE/OBJECT_ID updates the given fields.
 */
public class GameServerStandIn {
	public static final List<String> TABLES = Arrays.asList("User", "Review", "ChatMessage");

	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ServerSocket server;
	private int nextId = 1;
	/** The body of the answer that handle() last made; read under the same lock. */
	private JsonObject lastAnswer;

	/** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:PORT/1/classes/ */
	public String start() throws IOException {
		for (String t : TABLES) tables.put(t, new ArrayList<JsonObject>());
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					serve(s);
				} catch (IOException e) {
					// a dropped connection, or the server was stopped
				}
			}
		}, "game-server-stand-in");
		t.setDaemon(true);
		t.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/1/classes/";
	}

	public void stop() throws IOException {
		server.close();
	}

	/** Reads the tables that save() wrote to this file, if it exists. */
	public synchronized void load(File file) throws IOException {
		if (!file.exists()) return;
		JsonObject saved = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
		nextId = saved.get("nextId").getAsInt();
		for (String t : TABLES) {
			for (JsonElement row : saved.getAsJsonArray(t)) tables.get(t).add(row.getAsJsonObject());
		}
	}

	public synchronized void save(File file) throws IOException {
		JsonObject saved = new Gson().toJsonTree(tables).getAsJsonObject();
		saved.addProperty("nextId", nextId);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Gson().toJson(saved));
	}

	/** The rows of a table (for tests and the device's console). */
	public synchronized List<JsonObject> rows(String table) {
		return tables.get(table);
	}

	/**
	 * One request per connection. A plain socket rather than com.sun.net.httpserver, because
	 * SocializeService sends some where clauses unencoded ({"passLevel":{"$gt":3}}), which that
	 * server rejects.
	 */
	private void serve(Socket s) throws IOException {
		InputStream in = new BufferedInputStream(s.getInputStream());
		String[] request = readLine(in).split(" ");
		int length = 0;
		for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
			if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
		}
		String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
		String target = request.length > 1 ? request[1] : "/";
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		String query = q < 0 ? null : target.substring(q + 1);
		int status;
		JsonObject answer;
		try {
			synchronized (this) {
				status = handle(request[0], path, query, body);
				answer = lastAnswer;
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = error(107, "bad request: " + e);
		}
		byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		OutputStream os = s.getOutputStream();
		os.write(("HTTP/1.1 " + status + (status < 300 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
				+ "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		os.write(out);
		os.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') b.append((char) c);
		}
		return b.toString();
	}

	private int handle(String method, String path, String query, String body) {
		if (!path.startsWith("/1/classes/")) {
			lastAnswer = error(101, "object not found");
			return 404;
		}
		String[] parts = path.substring("/1/classes/".length()).split("/");
		List<JsonObject> rows = tables.get(parts[0]);
		if (rows == null) {
			lastAnswer = error(101, "object not found");
			return 404;
		} else if (parts.length == 1 && method.equals("GET")) {
			lastAnswer = query(rows, params(query));
			return 200;
		} else if (parts.length == 1 && method.equals("POST")) {
			JsonObject row = JsonParser.parseString(body).getAsJsonObject();
			String now = dateFormat.format(new Date());
			row.addProperty("objectId", String.format("sid%07d", nextId++));
			row.addProperty("createdAt", now);
			row.addProperty("updatedAt", now);
			rows.add(row);
			lastAnswer = new JsonObject();
			lastAnswer.add("objectId", row.get("objectId"));
			lastAnswer.add("createdAt", row.get("createdAt"));
			return 201;
		} else if (parts.length == 2 && method.equals("PUT")) {
			JsonObject row = find(rows, parts[1]);
			if (row == null) {
				lastAnswer = error(101, "object not found for " + parts[1]);
				return 404;
			}
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				row.add(e.getKey(), e.getValue());
			}
			row.addProperty("updatedAt", dateFormat.format(new Date()));
			lastAnswer = new JsonObject();
			lastAnswer.add("updatedAt", row.get("updatedAt"));
			return 200;
		}
		lastAnswer = error(105, "not served by the stand-in: " + method + " " + path);
		return 405;
	}

	private static JsonObject error(int code, String text) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("error", text);
		return o;
	}

	private static JsonObject find(List<JsonObject> rows, String objectId) {
		for (JsonObject row : rows) {
			if (objectId.equals(row.get("objectId").getAsString())) return row;
		}
		return null;
	}

	/** Query parameters; the value is decoded (where may come encoded or raw). */
	private static Map<String, String> params(String rawQuery) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (rawQuery == null) return p;
		for (String pair : rawQuery.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static JsonObject query(List<JsonObject> rows, Map<String, String> p) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonObject where = p.containsKey("where") ? JsonParser.parseString(p.get("where")).getAsJsonObject() : new JsonObject();
		for (JsonObject row : rows) {
			if (matches(row, where)) found.add(row);
		}
		if (p.containsKey("order")) {
			Comparator<JsonObject> order = null;
			for (String key : p.get("order").split(",")) {
				final boolean desc = key.startsWith("-");
				final String field = desc ? key.substring(1) : key;
				Comparator<JsonObject> c = (a, b) -> compare(a.get(field), b.get(field));
				if (desc) c = c.reversed();
				order = order == null ? c : order.thenComparing(c);
			}
			found.sort(order);
		}
		int skip = p.containsKey("skip") ? Integer.parseInt(p.get("skip")) : 0;
		int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 100;
		JsonArray results = new JsonArray();
		for (int i = Math.max(skip, 0); i < found.size() && results.size() < limit; i++) {
			results.add(found.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add("results", results);
		if ("1".equals(p.get("count"))) answer.addProperty("count", found.size());
		return answer;
	}

	private static boolean matches(JsonObject row, JsonObject where) {
		for (Map.Entry<String, JsonElement> e : where.entrySet()) {
			if (e.getKey().equals("$or")) {
				boolean any = false;
				for (JsonElement alt : e.getValue().getAsJsonArray()) {
					any |= matches(row, alt.getAsJsonObject());
				}
				if (!any) return false;
			} else if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("$gt")) {
				JsonElement v = row.get(e.getKey());
				if (v == null || v.isJsonNull() || compare(v, e.getValue().getAsJsonObject().get("$gt")) <= 0) return false;
			} else if (compare(row.get(e.getKey()), e.getValue()) != 0) {
				return false;
			}
		}
		return true;
	}

	/** Numbers by value, everything else by its text; a missing value sorts first. */
	private static int compare(JsonElement a, JsonElement b) {
		boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
		if (na || nb) return na == nb ? 0 : (na ? -1 : 1);
		if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		}
		String sa = a.isJsonPrimitive() ? a.getAsString() : a.toString();
		String sb = b.isJsonPrimitive() ? b.getAsString() : b.toString();
		return sa.compareTo(sb);
	}
}
