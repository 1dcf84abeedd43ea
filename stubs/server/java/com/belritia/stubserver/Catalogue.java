/*
 * Stands in for the app's backend: its catalogue, read from the one data file beside this class
 * (catalogue.json on the classpath; "@BASE@" in it becomes this server's base URL). Ads, brands,
 * tailors, cloth classes with their prices, stores (sorted by distance from the location sent),
 * recharge activities, custom packages, the app version; Backend reads the rest of the file
 * (measuring staff, coupon and invitation rules, body measurements, payment accounts).
 */
package com.belritia.stubserver;

import com.belritia.stubserver.StubServer.Call;
import com.belritia.stubserver.StubServer.Raw;
import com.belritia.stubserver.StubServer.Refusal;
import com.belritia.stubserver.StubServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Catalogue {
	final JsonObject root;
	private final JsonObject version;

	Catalogue(String baseUrl) {
		try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
			if (in == null)
				throw new IllegalStateException("catalogue.json is not on the classpath");
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@BASE@", baseUrl);
			root = JsonParser.parseString(text).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		version = root.getAsJsonObject("version").deepCopy();
	}

	void register(Map<String, Route> r) {
		r.put("/wap/app_ad_json.html", c -> list("ads"));
		r.put("/wap/app_ad2_json.html", c -> list("ads2"));
		r.put("/wap/brand_json.html", c -> list("brands"));
		r.put("/wap/tailor_json.html", c -> list("tailors"));
		r.put("/wap/tailor/*", this::tailor);
		r.put("/wap/news/*", this::news);
		r.put("/img/*", c -> new Raw(200, "image/png", StubServer.png(c.path)));
		r.put("/api/allclass", c -> classes());
		r.put("/api/cataprice", this::prices);
		r.put("/api/pm/cataprice", this::prices);
		r.put("/api/belritiaStore/nearByStore", c -> byDistance(list("stores"), c));
		r.put("/api/belritiaStore/subList", this::stores);
		r.put("/api/account/rechargeactivities", c -> list("rechargeActivities"));
		r.put("/api/availableCustomizedPackage", c -> customPackages());
		r.put("/api/newversion", c -> version.deepCopy());
	}

	void setVersion(int versionCode, String versionName) {
		version.addProperty("versionCode", versionCode);
		version.addProperty("versionName", versionName);
	}

	JsonArray list(String key) {
		JsonArray a = root.getAsJsonArray(key);
		return a == null ? new JsonArray() : a.deepCopy();
	}

	/** The entry of list `key` whose `idKey` reads as `id`, or null. */
	JsonObject find(String key, String idKey, String id) {
		if (id == null)
			return null;
		for (JsonElement e : list(key)) {
			JsonElement v = e.getAsJsonObject().get(idKey);
			if (v != null && v.getAsString().equals(id))
				return e.getAsJsonObject();
		}
		return null;
	}

	/** Lowest price of a cloth class (hundredths): an order's estimate for one piece. */
	long basePrice(JsonObject clothClass) {
		long min = 0;
		for (JsonElement cata : clothClass.getAsJsonArray("catas"))
			for (JsonElement p : cata.getAsJsonObject().getAsJsonArray("prices")) {
				long v = p.getAsJsonObject().get("price").getAsLong();
				min = min == 0 ? v : Math.min(min, v);
			}
		return min;
	}

	private Object tailor(Call c) throws Refusal {
		String id = c.path.substring("/wap/tailor/".length()).replace(".html", "");
		JsonObject t = find("tailors", "id", id);
		if (t == null)
			throw new Refusal(404, "裁缝不存在");
		JsonArray one = new JsonArray();
		one.add(t);
		return one;
	}

	/** The page an ad or a tailor's news item links to. */
	private Object news(Call c) {
		String id = c.path.substring("/wap/news/".length()).replace(".html", "");
		List<JsonElement> all = new ArrayList<>();
		list("ads").forEach(all::add);
		list("ads2").forEach(all::add);
		for (JsonElement t : list("tailors"))
			if (t.getAsJsonObject().has("news"))
				t.getAsJsonObject().getAsJsonArray("news").forEach(all::add);
		for (JsonElement e : all) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("id").getAsString().equals(id)) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + o.get("title").getAsString()
						+ "</title></head><body><h1>" + o.get("title").getAsString() + "</h1><p>"
						+ (o.has("content") ? o.get("content").getAsString() : "") + "</p></body></html>";
				return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new Raw(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private JsonArray classes() {
		JsonArray out = list("classes");
		for (JsonElement e : out)
			e.getAsJsonObject().remove("catas");
		return out;
	}

	/** className is a class id (or its name): its categories, each with its price list and range. */
	private JsonArray prices(Call c) {
		String name = c.s("className");
		JsonObject cls = find("classes", "id", name);
		if (cls == null)
			cls = find("classes", "name", name);
		JsonArray out = new JsonArray();
		if (cls == null)
			return out;
		for (JsonElement e : cls.getAsJsonArray("catas")) {
			JsonObject cata = e.getAsJsonObject();
			JsonArray prices = cata.getAsJsonArray("prices");
			long max = 0, min = Long.MAX_VALUE;
			for (JsonElement p : prices) {
				long v = p.getAsJsonObject().get("price").getAsLong();
				max = Math.max(max, v);
				min = Math.min(min, v);
			}
			JsonObject head = new JsonObject();
			head.add("id", cata.get("id"));
			head.add("cata", cata.get("cata"));
			head.add("classId", cls.get("id"));
			JsonObject sub = new JsonObject();
			sub.add("tailorCata", head);
			sub.add("tailorPriceList", prices);
			sub.addProperty("maxPrice", max);
			sub.addProperty("miniPrice", prices.size() == 0 ? 0 : min);
			out.add(sub);
		}
		return out;
	}

	private JsonArray stores(Call c) {
		long city = c.l("cityId", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : list("stores"))
			if (city == 0 || e.getAsJsonObject().get("cityId").getAsLong() == city)
				out.add(e);
		return out;
	}

	private JsonArray customPackages() {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("customPackages"))
			if (e.getAsJsonObject().get("status").getAsInt() == 1)
				out.add(e);
		return out;
	}

	/**
	 * Copies of the entries (each with latitude/longitude) nearest first, each given "distance" in
	 * metres and "showDistance" as text. The location is x/y (longitude/latitude) as LocationVO
	 * holds it, or latitude/longitude.
	 */
	static JsonArray byDistance(JsonArray entries, Call c) throws Refusal {
		double lon = c.d("x") != 0 ? c.d("x") : c.d("longitude");
		double lat = c.d("y") != 0 ? c.d("y") : c.d("latitude");
		if (lon == 0 && lat == 0)
			throw new Refusal(400, "缺少定位信息");
		List<JsonObject> sorted = new ArrayList<>();
		for (JsonElement e : entries) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			long m = Math.round(metres(lat, lon, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()));
			o.addProperty("distance", m);
			o.addProperty("showDistance", m < 1000 ? m + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", m / 1000.0));
			sorted.add(o);
		}
		sorted.sort(Comparator.comparingLong(o -> o.get("distance").getAsLong()));
		JsonArray out = new JsonArray();
		sorted.forEach(out::add);
		return out;
	}

	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
