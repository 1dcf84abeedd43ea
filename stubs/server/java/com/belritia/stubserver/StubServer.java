/*
 * Stands in for the app's backend (the API host https://api.tailorshop.example and the image-upload
 * host): a small working server on the loopback address, any port. This file is its HTTP side:
 * it reads GET query, form, JSON and multipart bodies, keeps the session cookie, routes each path
 * to Backend (accounts, orders, payments...) or Catalogue (the data file), and answers the
 * envelope {code, message, success, now, data, query:{total}} that http/APIResponseHandler reads
 * (code 0 and success true when done; a refusal keeps HTTP 200 with success false and the reason
 * in message; no session gives HTTP 401 with a plain-text body). It also serves the pictures it
 * names (/img/...) and the uploaded ones (/upload/...).
 */
package com.belritia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String SESSION_COOKIE = "BSESSION";

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String baseUrl;
	private final Backend backend;
	private final Map<String, Route> routes = new HashMap<>();

	/** One endpoint: what it returns becomes the envelope's data (or a Page / Raw answer). */
	interface Route {
		Object handle(Call c) throws Refusal;
	}

	private StubServer(HttpServer http) {
		this.http = http;
		InetAddress a = http.getAddress().getAddress();
		String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
		this.baseUrl = "http://" + host + ":" + http.getAddress().getPort();
		this.backend = new Backend(new Catalogue(baseUrl), baseUrl);
		backend.register(routes);
	}

	/** Starts on the loopback address; port 0 picks a free port (see {@link #baseUrl()}). */
	public static StubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StubServer server = new StubServer(http);
		http.setExecutor(server.pool);
		http.createContext("/", server::exchange);
		http.start();
		return server;
	}

	public String baseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code sent to this phone (also printed as the SMS gateway would), or null. */
	public String lastCode(String phone) {
		synchronized (backend) {
			return backend.lastCode(phone);
		}
	}

	/** Replaces the version /api/newversion reports (the data file's one at start). */
	public void setVersion(int versionCode, String versionName) {
		synchronized (backend) {
			backend.catalogue.setVersion(versionCode, versionName);
		}
	}

	/** The shop moves an order on (0 not taken, 1 taken, 4 altered, 2 finished, 3 cancelled). */
	public void setOrderStatus(String oid, int status) {
		synchronized (backend) {
			backend.setOrderStatus(oid, status);
		}
	}

	/** The measuring staff quotes an order's price (hundredths). */
	public void setOrderPrice(String oid, long price) {
		synchronized (backend) {
			backend.setOrderPrice(oid, price);
		}
	}

	/** The payment gateway reports an order or a recharge (its detailId) as paid. */
	public void paymentNotified(String outTradeNo) {
		synchronized (backend) {
			backend.paymentNotified(outTradeNo);
		}
	}

	// ---- one request ----

	private void exchange(HttpExchange ex) {
		try {
			Call c = read(ex);
			Object result;
			int code = 0;
			String message = "成功";
			boolean ok = true;
			synchronized (backend) {
				c.uid = backend.sessionUser(c.session);
				Route r = routes.get(c.path);
				int best = 0;
				if (r == null) // "/wap/tailor/*" and the like: the longest prefix wins
					for (Map.Entry<String, Route> e : routes.entrySet()) {
						String k = e.getKey();
						if (k.endsWith("*") && c.path.startsWith(k.substring(0, k.length() - 1)) && k.length() > best) {
							r = e.getValue();
							best = k.length();
						}
					}
				if (r == null) {
					send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + c.path).getBytes(StandardCharsets.UTF_8), null);
					return;
				}
				try {
					if (c.malformed)
						throw new Refusal(400, "请求格式错误");
					result = r.handle(c);
				} catch (Refusal e) {
					if (e.code == 401) {
						send(ex, 401, "text/plain; charset=UTF-8", e.getMessage().getBytes(StandardCharsets.UTF_8), null);
						return;
					}
					result = null;
					ok = false;
					code = e.code;
					message = e.getMessage();
				}
			}
			if (result instanceof Raw) {
				Raw raw = (Raw) result;
				send(ex, raw.status, raw.type, raw.body, null);
				return;
			}
			JsonObject env = new JsonObject();
			env.addProperty("code", code);
			env.addProperty("message", message);
			env.addProperty("success", ok);
			env.addProperty("now", System.currentTimeMillis() / 1000);
			int total = 0;
			JsonElement data = null;
			if (result instanceof Page) {
				total = ((Page) result).total;
				data = GSON.toJsonTree(((Page) result).items);
			} else if (result != null) {
				data = GSON.toJsonTree(result);
				total = data.isJsonArray() ? ((JsonArray) data).size() : 1;
			}
			if (data != null)
				env.add("data", data);
			JsonObject query = new JsonObject();
			query.addProperty("total", total);
			env.add("query", query);
			send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8), c.newSession);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8), null);
			} catch (IOException ignored) {
				// the client has gone
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String session) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (session != null)
			ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Call read(HttpExchange ex) throws IOException {
		Call c = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath());
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			form(query, c.in);
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/")) {
			multipart(body, type, c);
		} else if (body.length > 0) {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				try {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
						c.in.add(e.getKey(), e.getValue());
				} catch (RuntimeException e) {
					c.malformed = true;
				}
			} else if (text.contains("=")) {
				form(text, c.in);
			}
		}
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null)
			for (String line : cookies)
				for (String pair : line.split(";")) {
					String[] kv = pair.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(SESSION_COOKIE))
						c.session = kv[1];
				}
		return c;
	}

	private static void form(String text, JsonObject into) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			String[] kv = pair.split("=", 2);
			into.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** multipart/form-data: file parts go to c.parts, plain fields to c.in. */
	private static void multipart(byte[] body, String type, Call c) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			c.malformed = true;
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // the CRLF before the next delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					String ct = "application/octet-stream";
					for (String line : head.split("\r\n"))
						if (line.toLowerCase().startsWith("content-type:"))
							ct = line.substring(13).trim();
					c.parts.put(name, new Part(filename, ct, data));
				} else {
					c.in.addProperty(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = head.indexOf('"', i) + 1;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A small solid-colour PNG whose colour follows the name, for the pictures the data file names. */
	static byte[] png(String name) {
		int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
		try {
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
				for (int y = 0; y < 32; y++) {
					z.write(0);
					for (int x = 0; x < 32; x++) {
						z.write(rgb >> 16 & 255);
						z.write(rgb >> 8 & 255);
						z.write(rgb & 255);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(32);
			d.writeInt(32);
			d.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", pixels.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	// ---- small value types shared with Backend and Catalogue ----

	/** What the app sent: query, form or JSON fields in one object, plus uploaded files. */
	static final class Call {
		final String method;
		final String path;
		final JsonObject in = new JsonObject();
		final Map<String, Part> parts = new HashMap<>();
		boolean malformed;
		String session;
		Long uid;
		String newSession;

		Call(String method, String path) {
			this.method = method;
			this.path = path;
		}

		String s(String key) {
			JsonElement e = in.get(key);
			if (e == null || e.isJsonNull())
				return null;
			return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
		}

		long l(String key, long def) {
			String v = s(key);
			try {
				return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String key) {
			String v = s(key);
			try {
				return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The signed-in user's id; no session answers HTTP 401. */
		long user() throws Refusal {
			if (uid == null)
				throw new Refusal(401, "请先登录");
			return uid;
		}
	}

	static final class Part {
		final String filename;
		final String type;
		final byte[] data;

		Part(String filename, String type, byte[] data) {
			this.filename = filename;
			this.type = type;
			this.data = data;
		}
	}

	/** A list answer whose query.total is the whole match count, not the page size. */
	static final class Page {
		final List<?> items;
		final int total;

		Page(List<?> items, int total) {
			this.items = items;
			this.total = total;
		}
	}

	/** A non-envelope answer (pictures, pages). */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** A refusal: success false, this code and message (401: no session). */
	static final class Refusal extends Exception {
		private static final long serialVersionUID = 1L;
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
