/*
 * Stands in for the app's backend: its in-memory state and the endpoints of members. Accounts
 * (phone and the password as the app sends it, an MD5 hex that is only stored and compared), SMS
 * codes (random, printed as the SMS gateway would send them, one use, 10 minutes, replaced by a
 * newer one), sessions, addresses (exactly one default while any exist), orders with their status
 * logs, pictures and coupons, balance and spending in hundredths (VIP level and credit follow
 * spending), coupons and exchange codes, recharge orders, prepay data for Alipay and WeChat,
 * invitation codes, likes of measuring staff and uploaded pictures.
 */
package com.belritia.stubserver;

import com.belritia.stubserver.StubServer.Call;
import com.belritia.stubserver.StubServer.Page;
import com.belritia.stubserver.StubServer.Part;
import com.belritia.stubserver.StubServer.Raw;
import com.belritia.stubserver.StubServer.Refusal;
import com.belritia.stubserver.StubServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Each route put into the map in register takes a Call and either returns the object to send back
 * or throws a Refusal with a status and a message. The handlers share this object's maps, which
 * hold accounts, sessions, codes, orders, recharges, invitations, shares, likes and uploads, and
 * they share one counter, seq, from which ids and names are made. Orders go through view before
 * they are sent or checked, so that the price, needPay, payStatus, canCancel and statusText are
 * worked out from the current state. setOrderStatus, setOrderPrice, paymentNotified and lastCode
 * read or change the same state outside any request.
 */
final class Backend {
	private static final int CODE_MINUTES = 10;
	/** Order steps in their usual sequence (OrderStatus values). */
	private static final int[] FLOW = { 0, 1, 4, 2 };

	final Catalogue catalogue;
	private final String baseUrl;
	private final SecureRandom random = new SecureRandom();
	private KeyPair aliKeys;

	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Account> byPhone = new HashMap<>();
	private final Map<String, Long> sessions = new HashMap<>();
	private final Map<String, Sms> codes = new HashMap<>();
	private final Set<String> staleCodes = new HashSet<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Recharge> recharges = new HashMap<>();
	private final Map<String, Invitation> invitations = new LinkedHashMap<>();
	private final Map<String, Share> shares = new HashMap<>();
	private final Set<String> usedExchangeCodes = new HashSet<>();
	private final Map<Long, Integer> likes = new HashMap<>();
	private final Map<String, Part> uploads = new HashMap<>();
	private long seq = 1;
	private long nextMember = 10001;

	Backend(Catalogue catalogue, String baseUrl) {
		this.catalogue = catalogue;
		this.baseUrl = baseUrl;
		for (JsonElement code : catalogue.list("invitationCodes"))
			newInvitation(0, code.getAsString().toUpperCase());
		for (JsonElement pm : catalogue.list("staff"))
			likes.put(pm.getAsJsonObject().get("mid").getAsLong(), pm.getAsJsonObject().get("likes").getAsInt());
	}

	void register(Map<String, Route> r) {
		catalogue.register(r);
		r.put("/api/tmp_3998ab4foRapp/getcodes", this::sendCode);
		r.put("/api/reg", this::register);
		r.put("/api/login", this::login);
		r.put("/api/quicklogin", this::quickLogin);
		r.put("/api/password-reset", this::resetPassword);
		r.put("/api/member", this::member);
		r.put("/api/body", this::bodies);
		r.put("/api/addr", c -> "GET".equals(c.method) ? account(c).addrs : addAddr(c));
		r.put("/api/addr-update", this::updateAddr);
		r.put("/api/addr-del", this::delAddr);
		r.put("/api/order", this::addOrder);
		r.put("/api/myorderbystatus", this::orderList);
		r.put("/api/order-info", c -> detail(mine(account(c), c.s("oid"))));
		r.put("/api/order-cancel", this::cancelOrder);
		r.put("/api/order-del", this::delOrder);
		r.put("/api/order-imgUpdate", this::updateImgs);
		r.put("/api/gallery/imgupload", this::upload);
		r.put("/upload/*", this::uploaded);
		r.put("/api/balancePay", this::balancePay);
		r.put("/api/aliPrepay", this::aliPrepay);
		r.put("/api/wxPrepay", this::wxPrepay);
		r.put("/api/account/recharge", this::recharge);
		r.put("/api/coupons", this::coupons);
		r.put("/api/givecoupon", this::couponChance);
		r.put("/api/check", this::exchange);
		r.put("/api/coupons/use", this::useCoupon);
		r.put("/api/invitationCode/available", this::invitationAvailable);
		r.put("/api/invitationCode/myCode", this::myInvitations);
		r.put("/api/pm/nearby", this::staffNearby);
		r.put("/api/pm/liked", c -> like(c, true));
		r.put("/api/pm/disliked", c -> like(c, false));
	}

	// ---- members ----

	Long sessionUser(String token) {
		return token == null ? null : sessions.get(token);
	}

	String lastCode(String phone) {
		Sms s = codes.get(phone);
		return s == null ? null : s.code;
	}

	private Object sendCode(Call c) throws Refusal {
		String phone = phone(c);
		Sms old = codes.get(phone);
		if (old != null)
			staleCodes.add(phone + ":" + old.code);
		String code = String.format("%06d", random.nextInt(1000000));
		staleCodes.remove(phone + ":" + code);
		codes.put(phone, new Sms(code, now()));
		System.out.println("[stub-server] SMS to " + phone + ": 您的验证码是" + code + "，" + CODE_MINUTES + "分钟内有效。");
		return null;
	}

	private void checkCode(String phone, String code) throws Refusal {
		if (empty(code))
			throw new Refusal(400, "请输入验证码");
		Sms s = codes.get(phone);
		if (s != null && s.code.equals(code)) {
			if (s.used || now() - s.at > CODE_MINUTES * 60)
				throw new Refusal(410, "验证码已失效，请重新获取");
			s.used = true;
			return;
		}
		if (staleCodes.contains(phone + ":" + code))
			throw new Refusal(410, "验证码已失效，请重新获取");
		throw new Refusal(400, "验证码错误");
	}

	private Object register(Call c) throws Refusal {
		String phone = phone(c);
		String password = c.s("password");
		if (byPhone.containsKey(phone))
			throw new Refusal(409, "该手机号已注册");
		if (empty(password))
			throw new Refusal(400, "请输入密码");
		checkCode(phone, c.s("code"));
		Account a = newAccount(phone, password);
		c.newSession = openSession(a);
		return String.valueOf(a.id);
	}

	private Object login(Call c) throws Refusal {
		Account a = byPhone.get(phone(c));
		if (a == null)
			throw new Refusal(404, "该手机号未注册");
		if (a.password == null || !a.password.equals(c.s("password")))
			throw new Refusal(403, "密码错误");
		c.newSession = openSession(a);
		return a.id;
	}

	/** Signs in with an SMS code; a new phone gets an account (without password). */
	private Object quickLogin(Call c) throws Refusal {
		String phone = phone(c);
		checkCode(phone, c.s("code"));
		Account a = byPhone.get(phone);
		if (a == null)
			a = newAccount(phone, null);
		c.newSession = openSession(a);
		return a.id;
	}

	private Object resetPassword(Call c) throws Refusal {
		String phone = phone(c);
		Account a = byPhone.get(phone);
		if (a == null)
			throw new Refusal(404, "该手机号未注册");
		if (empty(c.s("password")))
			throw new Refusal(400, "请输入新密码");
		checkCode(phone, c.s("code"));
		a.password = c.s("password");
		return true;
	}

	private Object member(Call c) throws Refusal {
		Account a = account(c);
		int vip = 0;
		for (JsonElement level : catalogue.list("vipLevels"))
			if (a.spent >= level.getAsLong())
				vip++;
		int couponCount = 0;
		for (Coupon cp : a.coupons)
			if (cp.status == 0 && cp.expiredTime > now())
				couponCount++;
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("mid", a.id);
		o.addProperty("phone", a.phone);
		o.addProperty("balance", a.balance);
		o.addProperty("totalCredit", a.spent / 100);
		o.addProperty("couponCount", couponCount);
		o.addProperty("vip", vip);
		o.addProperty("createTime", a.createTime);
		return o;
	}

	/** Measurements the shop's staff took of this member (the data file's, by phone). */
	private Object bodies(Call c) throws Refusal {
		Account a = account(c);
		JsonArray out = new JsonArray();
		for (JsonElement b : catalogue.list("bodies"))
			if (a.phone.equals(b.getAsJsonObject().get("phone").getAsString()))
				out.add(b);
		return out;
	}

	private Account newAccount(String phone, String password) {
		Account a = new Account();
		a.id = nextMember++;
		a.phone = phone;
		a.password = password;
		a.createTime = now();
		accounts.put(a.id, a);
		byPhone.put(phone, a);
		for (JsonElement g : catalogue.list("registerCoupons")) {
			JsonObject o = g.getAsJsonObject();
			grant(a, o.get("money").getAsLong(), o.get("days").getAsInt(), o.get("em").getAsString(), randomCode(10));
		}
		int n = catalogue.root.has("invitationCodesPerMember") ? catalogue.root.get("invitationCodesPerMember").getAsInt() : 0;
		for (int i = 0; i < n; i++) {
			String code;
			do {
				code = String.format("%06d", random.nextInt(1000000)); // six digits, as the app's keypad takes
			} while (invitations.containsKey(code));
			newInvitation(a.id, code);
		}
		return a;
	}

	private String openSession(Account a) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		String token = hex(b);
		sessions.put(token, a.id);
		return token;
	}

	private Account account(Call c) throws Refusal {
		Account a = accounts.get(c.user());
		if (a == null)
			throw new Refusal(401, "请先登录");
		return a;
	}

	// ---- addresses ----

	private Object addAddr(Call c) throws Refusal {
		Account a = account(c);
		Address in = new Address();
		fill(in, c);
		if (empty(in.name) || empty(in.phone) || empty(in.addr))
			throw new Refusal(400, "请填写收件人、电话和详细地址");
		in.aid = seq++;
		in.mid = a.id;
		in.createTime = in.updateTime = now();
		a.addrs.add(0, in);
		if (a.addrs.size() == 1 || Integer.valueOf(1).equals(in.defaultAddress))
			makeDefault(a, in);
		else
			in.defaultAddress = 0;
		return in;
	}

	private Object updateAddr(Call c) throws Refusal {
		Account a = account(c);
		Address ad = address(a, c);
		fill(ad, c);
		if (empty(ad.name) || empty(ad.phone) || empty(ad.addr))
			throw new Refusal(400, "请填写收件人、电话和详细地址");
		ad.updateTime = now();
		if (Integer.valueOf(1).equals(ad.defaultAddress))
			makeDefault(a, ad);
		else
			keepDefault(a, ad);
		return true;
	}

	private Object delAddr(Call c) throws Refusal {
		Account a = account(c);
		Address ad = address(a, c);
		a.addrs.remove(ad);
		keepDefault(a, null);
		return true;
	}

	private Address address(Account a, Call c) throws Refusal {
		long aid = c.l("aid", 0);
		for (Address ad : a.addrs)
			if (ad.aid == aid)
				return ad;
		throw new Refusal(404, "地址不存在");
	}

	private void fill(Address ad, Call c) {
		if (c.in.has("name"))
			ad.name = c.s("name");
		if (c.in.has("phone"))
			ad.phone = c.s("phone");
		if (c.in.has("addr"))
			ad.addr = c.s("addr");
		if (c.in.has("postcode"))
			ad.postcode = c.s("postcode");
		ad.province = (int) c.l("province", ad.province);
		ad.city = (int) c.l("city", ad.city);
		ad.district = (int) c.l("district", ad.district);
		if (c.in.has("defaultAddress"))
			ad.defaultAddress = (int) c.l("defaultAddress", 0);
	}

	private static void makeDefault(Account a, Address chosen) {
		for (Address ad : a.addrs)
			ad.defaultAddress = ad == chosen ? 1 : 0;
	}

	/** Keeps one default while any address exists, preferring another one than `leaving`. */
	private static void keepDefault(Account a, Address leaving) {
		if (leaving != null)
			leaving.defaultAddress = 0;
		for (Address ad : a.addrs)
			if (ad.defaultAddress == 1)
				return;
		for (Address ad : a.addrs)
			if (ad != leaving) {
				makeDefault(a, ad);
				return;
			}
		if (leaving != null)
			makeDefault(a, leaving);
	}

	// ---- orders ----

	private Object addOrder(Call c) throws Refusal {
		Account a = account(c);
		String name = c.s("name"), phone = c.s("phone"), addr = c.s("addr");
		if (empty(name) || empty(phone) || empty(addr))
			throw new Refusal(400, "请填写联系人、电话和地址");
		int type = (int) c.l("orderType", -1);
		if (type < 0 || type > 5)
			throw new Refusal(400, "服务类型不正确");
		int delivery = (int) c.l("deliveryMethod", -1);
		if (delivery < 0 || delivery > 2)
			throw new Refusal(400, "服务方式不正确");
		long wash = c.l("washTime", 0);
		if (wash <= 0)
			throw new Refusal(400, "请选择服务时间");
		if (wash > 100000000000L)
			wash /= 1000; // sent in milliseconds
		JsonObject store = null;
		if (delivery != 0 && (store = catalogue.find("stores", "id", c.s("storeId"))) == null)
			throw new Refusal(400, "请选择门店");
		long total = 0;
		JsonArray custom = new JsonArray(), user = new JsonArray();
		for (JsonElement e : array(c, "customerDemands")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject cls = catalogue.find("classes", "id", d.has("classId") ? d.get("classId").getAsString() : null);
			int count = d.has("count") ? d.get("count").getAsInt() : 0;
			if (cls == null || count < 1)
				throw new Refusal(400, "衣服类型或件数不正确");
			JsonObject o = new JsonObject();
			o.add("classId", cls.get("id"));
			o.addProperty("count", count);
			o.add("className", cls.get("name"));
			custom.add(o);
			total += count * catalogue.basePrice(cls);
		}
		for (JsonElement e : array(c, "userDemands")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject pkg = catalogue.find("customPackages", "id", d.has("cid") ? d.get("cid").getAsString() : null);
			int count = d.has("count") ? d.get("count").getAsInt() : 0;
			if (pkg == null || pkg.get("status").getAsInt() != 1 || count < 1)
				throw new Refusal(400, "定制种类或件数不正确");
			JsonObject o = new JsonObject();
			o.add("cid", pkg.get("id"));
			o.addProperty("count", count);
			o.add("name", pkg.get("name"));
			user.add(o);
			total += count * pkg.get("price").getAsLong();
		}
		if (type == 4 && user.size() == 0)
			throw new Refusal(400, "请选择衣服定制的种类");
		Invitation inv = empty(c.s("invitationCode")) ? null : usableInvitation(c.s("invitationCode"), a);

		Order o = new Order();
		o.oid = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", seq++);
		o.mid = a.id;
		o.name = name;
		o.phone = phone;
		o.addr = addr;
		o.orderChannel = (int) c.l("orderChannel", 2);
		o.orderType = type;
		o.deliveryMethod = delivery;
		o.storeId = store == null ? null : store.get("id").getAsInt();
		o.washTime = o.assignedTime = wash;
		o.createTime = now();
		o.detail = c.s("detail");
		o.customerDemands = custom.size() == 0 ? null : custom;
		o.userDemands = user.size() == 0 ? null : user;
		o.oPrice = total;
		JsonObject pm = staffFor(store);
		if (pm != null) {
			o.serviceName = pm.get("name").getAsString();
			o.servicePhone = pm.get("phone").getAsString();
		}
		if (inv != null) {
			inv.status = 1;
			inv.detail = mask(a.phone) + " 已使用";
			inv.updateTime = now();
			o.invitationCode = inv.code;
		}
		log(o, 0);
		orders.put(o.oid, o);
		return view(o);
	}

	/** The staff member nearest the chosen store, otherwise taken in turn. */
	private JsonObject staffFor(JsonObject store) {
		JsonArray staff = catalogue.list("staff");
		if (staff.size() == 0)
			return null;
		if (store == null)
			return staff.get(orders.size() % staff.size()).getAsJsonObject();
		JsonObject best = null;
		double bestM = Double.MAX_VALUE;
		for (JsonElement e : staff) {
			JsonObject pm = e.getAsJsonObject();
			double m = Catalogue.metres(store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble(),
					pm.get("latitude").getAsDouble(), pm.get("longitude").getAsDouble());
			if (m < bestM) {
				bestM = m;
				best = pm;
			}
		}
		return best;
	}

	/**
	 * condition.status: 1000 all, 0 in service, 1 waiting for payment, 2 finished, 3 cancelled
	 * (FragmentListItem's types); newest first, fetchSize at a time, findForward 1 going on after
	 * condition.oid.
	 */
	private Object orderList(Call c) throws Refusal {
		Account a = account(c);
		JsonObject cond = c.in.has("condition") && c.in.get("condition").isJsonObject() ? c.in.getAsJsonObject("condition") : new JsonObject();
		int filter = cond.has("status") ? cond.get("status").getAsInt() : (int) c.l("status", 1000);
		String after = cond.has("oid") ? cond.get("oid").getAsString() : "";
		int size = (int) Math.max(1, Math.min(100, c.l("fetchSize", 20)));
		List<Order> mine = new ArrayList<>();
		for (Order o : orders.values())
			if (o.mid == a.id && !o.deleted && matches(view(o), filter))
				mine.add(0, o);
		int start = 0;
		if (c.l("findForward", 0) == 1 && !after.isEmpty()) {
			start = mine.size();
			for (int i = 0; i < mine.size(); i++)
				if (mine.get(i).oid.equals(after))
					start = i + 1;
		}
		return new Page(new ArrayList<>(mine.subList(start, Math.min(mine.size(), start + size))), mine.size());
	}

	private static boolean matches(Order o, int filter) {
		switch (filter) {
		case 1000:
			return true;
		case 0:
			return o.status != 2 && o.status != 3;
		case 1:
			return o.needPay == 1;
		default:
			return o.status == filter;
		}
	}

	private Object cancelOrder(Call c) throws Refusal {
		Order o = mine(account(c), c.s("oid"));
		if (o.status != 0)
			throw new Refusal(409, o.status == 3 ? "订单已取消" : "订单已受理，不能取消");
		cancel(o);
		return true;
	}

	/** Removes an order from the member's lists; one not yet taken is cancelled first. */
	private Object delOrder(Call c) throws Refusal {
		Order o = mine(account(c), c.s("oid"));
		if (o.status == 1 || o.status == 4)
			throw new Refusal(409, "订单服务中，不能删除");
		if (o.status == 0)
			cancel(o);
		o.deleted = true;
		return true;
	}

	private void cancel(Order o) {
		o.status = 3;
		log(o, 3);
		for (Coupon cp : o.coupons) {
			cp.status = 0;
			cp.oid = null;
		}
		o.coupons.clear();
		o.discount = 0;
		if (o.paid) {
			accounts.get(o.mid).balance += o.price;
			accounts.get(o.mid).spent -= o.price;
			o.paid = false;
			log(o, 3, "已退款至账户余额");
		}
	}

	private Object updateImgs(Call c) throws Refusal {
		Order o = mine(account(c), c.s("oid"));
		JsonElement d = c.in.get("imgDetails");
		if (d != null && d.isJsonPrimitive())
			d = JsonParser.parseString(d.getAsString());
		List<String> imgs = new ArrayList<>();
		if (d != null && d.isJsonArray())
			for (JsonElement e : d.getAsJsonArray())
				imgs.add(e.getAsString());
		o.imgs = imgs;
		o.imgDesc = c.s("imgDesc");
		o.imgDetails = StubServer.GSON.toJson(imgs);
		return true;
	}

	private Order mine(Account a, String oid) throws Refusal {
		Order o = oid == null ? null : orders.get(oid);
		if (o == null || o.mid != a.id || o.deleted)
			throw new Refusal(404, "订单不存在");
		return o;
	}

	private void log(Order o, int status) {
		log(o, status, step(status));
	}

	private void log(Order o, int status, String message) {
		Log l = new Log();
		l.id = seq++;
		l.orderId = o.oid;
		l.status = status;
		l.statusMessage = message;
		l.createTime = now();
		l.mid = o.mid;
		l.finish = 2;
		o.logs.add(l);
	}

	private static String step(int status) {
		switch (status) {
		case 0:
			return "已下单，已分派量体师，待量体师联系";
		case 1:
			return "量体师已取衣服";
		case 4:
			return "衣服已改好，待送回";
		case 2:
			return "订单已完成";
		case 3:
			return "订单已取消";
		default:
			return "订单处理中";
		}
	}

	private static String statusText(int status) {
		switch (status) {
		case 0:
			return "已分派，待量体师联系";
		case 1:
			return "已取衣服";
		case 2:
			return "已完成";
		case 3:
			return "已取消";
		case 4:
			return "改好待送";
		default:
			return "等待服务";
		}
	}

	/** Brings the derived fields up to date. */
	private Order view(Order o) {
		o.price = Math.max(0, o.oPrice - o.discount);
		o.payStatus = o.paid ? 1 : 0;
		o.needPay = !o.paid && o.status != 3 && o.price > 0 ? 1 : 0;
		o.canCancel = o.status == 0 ? 1 : 0;
		o.statusText = statusText(o.status);
		return o;
	}

	/** The order with its timeline (done 2, current step 1, later steps 0), pictures and coupons. */
	private JsonObject detail(Order o) {
		JsonObject d = StubServer.GSON.toJsonTree(view(o)).getAsJsonObject();
		JsonArray logs = new JsonArray();
		for (Log l : o.logs)
			logs.add(StubServer.GSON.toJsonTree(l));
		if (o.status != 2 && o.status != 3) {
			int at = 0;
			for (int i = 0; i < FLOW.length; i++)
				if (FLOW[i] == o.status)
					at = i;
			for (int i = at + 1; i < FLOW.length; i++) {
				Log l = new Log();
				l.orderId = o.oid;
				l.status = FLOW[i];
				l.statusMessage = step(FLOW[i]);
				l.mid = o.mid;
				l.finish = i == at + 1 ? 1 : 0;
				logs.add(StubServer.GSON.toJsonTree(l));
			}
		}
		d.add("statusLogs", logs);
		d.add("imgs", StubServer.GSON.toJsonTree(o.imgs));
		for (Coupon cp : o.coupons)
			cp.remainingTimeText = remaining(cp.expiredTime);
		d.add("coupons", StubServer.GSON.toJsonTree(o.coupons));
		StringBuilder sum = new StringBuilder();
		JsonArray lines = new JsonArray();
		if (o.customerDemands != null)
			lines.addAll(o.customerDemands);
		if (o.userDemands != null)
			lines.addAll(o.userDemands);
		for (JsonElement e : lines) {
			JsonObject line = e.getAsJsonObject();
			String what = (line.has("className") ? line.get("className") : line.get("name")).getAsString();
			sum.append(sum.length() == 0 ? "" : "，").append(what).append("×").append(line.get("count").getAsInt());
		}
		d.addProperty("formatServiceDetails", sum.toString());
		return d;
	}

	void setOrderStatus(String oid, int status) {
		Order o = orders.get(oid);
		if (o == null)
			throw new IllegalArgumentException("no such order: " + oid);
		if (status < 0 || status > 4)
			throw new IllegalArgumentException("no such status: " + status);
		if (status == 3) {
			cancel(o);
			return;
		}
		o.status = status;
		if (status == 2)
			o.finishDate = now();
		log(o, status);
	}

	void setOrderPrice(String oid, long price) {
		Order o = orders.get(oid);
		if (o == null)
			throw new IllegalArgumentException("no such order: " + oid);
		o.oPrice = price;
	}

	// ---- pictures ----

	private Object upload(Call c) throws Refusal {
		Part p = c.parts.get("picture");
		if (p == null || p.data.length == 0)
			throw new Refusal(400, "请选择图片");
		String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : "";
		if (!ext.matches("\\.[a-z0-9]{1,5}"))
			ext = ".jpg";
		String name = "p" + seq++ + ext;
		uploads.put(name, p);
		return baseUrl + "/upload/" + name;
	}

	private Object uploaded(Call c) {
		Part p = uploads.get(c.path.substring("/upload/".length()));
		if (p == null)
			return new Raw(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		return new Raw(200, p.type, p.data);
	}

	// ---- paying ----

	/** What the member owes for this order or recharge (hundredths); refuses what is not payable. */
	private long payable(Account a, String no) throws Refusal {
		Order o = no == null ? null : orders.get(no);
		if (o != null && o.mid == a.id && !o.deleted) {
			view(o);
			if (o.needPay != 1)
				throw new Refusal(409, o.paid ? "订单已支付" : o.status == 3 ? "订单已取消" : "订单金额待确认");
			return o.price;
		}
		Recharge r = no == null ? null : recharges.get(no);
		if (r != null && r.mid == a.id) {
			if (r.payStatus == 1)
				throw new Refusal(409, "充值单已支付");
			return r.money;
		}
		throw new Refusal(404, "订单不存在");
	}

	private Object balancePay(Call c) throws Refusal {
		Account a = account(c);
		Order o = mine(a, c.s("orderId"));
		long price = payable(a, o.oid);
		if (a.balance < price)
			throw new Refusal(402, "余额不足");
		a.balance -= price;
		paid(o, "余额支付");
		return true;
	}

	private void paid(Order o, String way) {
		o.paid = true;
		accounts.get(o.mid).spent += o.price;
		log(o, o.status, "订单已支付（" + way + "）");
		view(o);
	}

	/** The signed order string Alipay's PayTask.pay takes (app API, RSA2). */
	private Object aliPrepay(Call c) throws Refusal {
		Account a = account(c);
		String no = c.s("out_trade_no");
		long amount = payable(a, no);
		JsonObject biz = new JsonObject();
		biz.addProperty("out_trade_no", no);
		biz.addProperty("total_amount", String.format("%d.%02d", amount / 100, amount % 100));
		biz.addProperty("subject", recharges.containsKey(no) ? "账户充值" : "改衣订单" + no);
		biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
		biz.addProperty("timeout_express", "30m");
		TreeMap<String, String> p = new TreeMap<>();
		p.put("app_id", payment("aliAppId"));
		p.put("biz_content", StubServer.GSON.toJson(biz));
		p.put("charset", "utf-8");
		p.put("format", "JSON");
		p.put("method", "alipay.trade.app.pay");
		p.put("sign_type", "RSA2");
		p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		p.put("version", "1.0");
		StringBuilder content = new StringBuilder(), out = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			out.append(out.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		try {
			// The RSA key pair is made in this process on first use and kept only in memory.
			// Alipay checks the sign against the public key registered for the app_id, so it
			// cannot verify an order string signed with this key.
			if (aliKeys == null) {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048, random);
				aliKeys = g.generateKeyPair();
			}
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initSign(aliKeys.getPrivate());
			s.update(content.toString().getBytes(StandardCharsets.UTF_8));
			String sign = Base64.getEncoder().encodeToString(s.sign());
			return out.append("&sign=").append(URLEncoder.encode(sign, StandardCharsets.UTF_8)).toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The fields WeChat's PayReq takes, signed with the merchant key (MD5, as WeChat pay v2). */
	private Object wxPrepay(Call c) throws Refusal {
		Account a = account(c);
		String no = c.s("orderId");
		payable(a, no);
		byte[] b = new byte[16];
		random.nextBytes(b);
		TreeMap<String, String> p = new TreeMap<>();
		p.put("appid", payment("wxAppId"));
		p.put("partnerid", payment("wxPartnerId"));
		// In WeChat Pay the prepay id is issued by WeChat's unified order API. Here it is made
		// from the time and random hex, so WeChat holds no prepayment under this id.
		p.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(b).substring(0, 10));
		p.put("package", "Sign=WXPay");
		random.nextBytes(b);
		p.put("noncestr", hex(b));
		p.put("timestamp", String.valueOf(now()));
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet())
			content.append(e.getKey()).append('=').append(e.getValue()).append('&');
		content.append("key=").append(payment("wxKey"));
		JsonObject o = new JsonObject();
		p.forEach(o::addProperty);
		o.addProperty("sign", md5(content.toString()).toUpperCase());
		return o;
	}

	private Object recharge(Call c) throws Refusal {
		Account a = account(c);
		JsonObject act = catalogue.find("rechargeActivities", "aid", c.s("rechargeActivityId"));
		if (act == null)
			throw new Refusal(404, "充值活动不存在");
		long money = c.l("money", 0) * 100; // sent in yuan
		if (money <= 0 || money < act.get("limitMoney").getAsLong())
			throw new Refusal(400, "充值金额不满足活动要求");
		Recharge r = new Recharge();
		r.mid = a.id;
		r.detailId = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq++ % 10000);
		r.money = money;
		r.actMoney = money + act.get("activityMoney").getAsLong();
		r.rechargeActivityId = act.get("aid").getAsInt();
		r.createTime = r.updateTime = now();
		recharges.put(r.detailId, r);
		return r;
	}

	void paymentNotified(String no) {
		Order o = orders.get(no);
		if (o != null) {
			if (view(o).needPay != 1)
				throw new IllegalStateException("order " + no + " is not waiting for payment");
			paid(o, "在线支付");
			return;
		}
		Recharge r = recharges.get(no);
		if (r == null)
			throw new IllegalArgumentException("no such trade: " + no);
		if (r.payStatus == 1)
			throw new IllegalStateException("recharge " + no + " is already paid");
		r.payStatus = 1;
		r.updateTime = now();
		accounts.get(r.mid).balance += r.actMoney;
	}

	private String payment(String key) {
		JsonObject p = catalogue.root.getAsJsonObject("payment");
		return p != null && p.has(key) ? p.get(key).getAsString() : "";
	}

	// ---- coupons ----

	private Object coupons(Call c) throws Refusal {
		Account a = account(c);
		for (Coupon cp : a.coupons)
			cp.remainingTimeText = remaining(cp.expiredTime);
		return a.coupons;
	}

	private Coupon grant(Account a, long money, int days, String em, String code) {
		Coupon cp = new Coupon();
		cp.id = seq++;
		cp.code = code;
		cp.money = money;
		cp.em = em;
		cp.mid = a.id;
		cp.createTime = now();
		cp.expiredTime = cp.createTime + days * 86400L;
		a.coupons.add(0, cp);
		return cp;
	}

	/** The member's code to share with friends (couponChance in the data file); a new one once used. */
	private Object couponChance(Call c) throws Refusal {
		Account a = account(c);
		JsonArray out = new JsonArray();
		JsonObject rule = catalogue.root.getAsJsonObject("couponChance");
		if (rule == null)
			return out;
		Share live = null;
		for (Share s : shares.values())
			if (s.createrid == a.id && s.status == 0 && s.expiredTime > now())
				live = s;
		if (live == null) {
			live = new Share();
			live.id = String.valueOf(seq++);
			do {
				live.code = randomCode(8);
			} while (shares.containsKey(live.code) || catalogue.find("exchangeCodes", "code", live.code) != null);
			live.createrid = a.id;
			live.money = rule.get("money").getAsLong();
			live.em = rule.get("em").getAsString();
			live.entry = rule.get("entry").getAsString();
			live.days = rule.get("days").getAsInt();
			live.createTime = live.updateTime = now();
			live.expiredTime = live.createTime + rule.get("validDays").getAsInt() * 86400L;
			shares.put(live.code, live);
		}
		live.remainingTimeText = remaining(live.expiredTime);
		out.add(StubServer.GSON.toJsonTree(live));
		return out;
	}

	/** Exchanges a code (the data file's exchange codes or a member's shared code) for a coupon. */
	private Object exchange(Call c) throws Refusal {
		Account a = account(c);
		String code = c.s("code");
		if (empty(code))
			throw new Refusal(400, "请输入兑换码");
		code = code.toUpperCase();
		if (usedExchangeCodes.contains(code))
			throw new Refusal(409, "兑换码已被使用");
		JsonObject ex = catalogue.find("exchangeCodes", "code", code);
		if (ex != null) {
			grant(a, ex.get("money").getAsLong(), ex.get("days").getAsInt(), ex.get("em").getAsString(), code);
			usedExchangeCodes.add(code);
			return true;
		}
		Share s = shares.get(code);
		if (s == null)
			throw new Refusal(404, "兑换码不存在");
		if (s.createrid == a.id)
			throw new Refusal(409, "不能兑换自己分享的优惠码");
		if (s.status != 0)
			throw new Refusal(409, "兑换码已被使用");
		if (s.expiredTime <= now())
			throw new Refusal(410, "兑换码已过期");
		grant(a, s.money, s.days, s.em, code);
		s.status = 1;
		s.mid = String.valueOf(a.id);
		s.updateTime = now();
		return true;
	}

	/** Puts an unused coupon (code) on an unpaid order (oid or orderId): its price drops. */
	private Object useCoupon(Call c) throws Refusal {
		Account a = account(c);
		Coupon cp = null;
		for (Coupon x : a.coupons)
			if (x.code.equalsIgnoreCase(String.valueOf(c.s("code"))) && x.status == 0)
				cp = x;
		if (cp == null)
			throw new Refusal(404, "优惠券不存在或已使用");
		if (cp.expiredTime <= now())
			throw new Refusal(410, "优惠券已过期");
		Order o = mine(a, c.s("oid") != null ? c.s("oid") : c.s("orderId"));
		if (o.paid || o.status == 3)
			throw new Refusal(409, "该订单不能使用优惠券");
		cp.status = 1;
		cp.oid = o.oid;
		o.coupons.add(cp);
		o.discount += cp.money;
		return String.valueOf(view(o).price);
	}

	// ---- invitation codes ----

	private void newInvitation(long owner, String code) {
		Invitation inv = new Invitation();
		inv.id = seq++;
		inv.mid = owner;
		inv.code = code;
		inv.detail = "尚未使用";
		inv.createTime = inv.updateTime = now();
		invitations.put(code, inv);
	}

	private Invitation usableInvitation(String code, Account a) throws Refusal {
		if (empty(code))
			throw new Refusal(400, "请输入邀请码");
		Invitation inv = invitations.get(code.trim().toUpperCase());
		if (inv == null)
			throw new Refusal(404, "邀请码不存在");
		if (inv.status != 0)
			throw new Refusal(409, "邀请码已被使用");
		if (a != null && inv.mid == a.id)
			throw new Refusal(409, "不能使用自己的邀请码");
		return inv;
	}

	private Object invitationAvailable(Call c) throws Refusal {
		usableInvitation(c.s("code"), c.uid == null ? null : accounts.get(c.uid));
		return true;
	}

	private Object myInvitations(Call c) throws Refusal {
		Account a = account(c);
		List<Invitation> out = new ArrayList<>();
		for (Invitation inv : invitations.values())
			if (inv.mid == a.id)
				out.add(inv);
		return out;
	}

	// ---- measuring staff ----

	private Object staffNearby(Call c) throws Refusal {
		JsonArray list = Catalogue.byDistance(catalogue.list("staff"), c);
		Account a = c.uid == null ? null : accounts.get(c.uid);
		for (JsonElement e : list) {
			JsonObject pm = e.getAsJsonObject();
			long mid = pm.get("mid").getAsLong();
			pm.addProperty("liked", a != null && a.liked.contains(mid));
			pm.addProperty("likes", likes.get(mid));
		}
		return list;
	}

	private Object like(Call c, boolean on) throws Refusal {
		Account a = account(c);
		long mid = c.l("pmId", 0);
		if (!likes.containsKey(mid))
			throw new Refusal(404, "量体师不存在");
		if (on == a.liked.contains(mid))
			throw new Refusal(409, on ? "已经关注过了" : "尚未关注");
		if (on)
			a.liked.add(mid);
		else
			a.liked.remove(mid);
		likes.put(mid, likes.get(mid) + (on ? 1 : -1));
		return String.valueOf(likes.get(mid));
	}

	// ---- helpers ----

	private static String phone(Call c) throws Refusal {
		String phone = c.s("phone");
		if (phone == null || !phone.matches("1\\d{10}"))
			throw new Refusal(400, "请输入正确的手机号码");
		return phone;
	}

	private static JsonArray array(Call c, String key) throws Refusal {
		JsonElement e = c.in.get(key);
		if (e != null && e.isJsonPrimitive())
			e = JsonParser.parseString(e.getAsString());
		if (e == null || e.isJsonNull())
			return new JsonArray();
		if (!e.isJsonArray())
			throw new Refusal(400, "请求格式错误");
		for (JsonElement x : e.getAsJsonArray())
			if (!x.isJsonObject())
				throw new Refusal(400, "请求格式错误");
		return e.getAsJsonArray();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String remaining(long expiredTime) {
		long left = expiredTime - now();
		return left <= 0 ? "已过期" : "还剩" + ((left + 86399) / 86400) + "天";
	}

	private static String mask(String phone) {
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	private String randomCode(int n) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(chars.charAt(random.nextInt(chars.length())));
		return b.toString();
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	private static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- state; field names are the JSON keys the app's VOs read ----

	private static final class Sms {
		final String code;
		final long at;
		boolean used;

		Sms(String code, long at) {
			this.code = code;
			this.at = at;
		}
	}

	private static final class Account {
		long id;
		String phone;
		String password;
		long balance;
		long spent;
		long createTime;
		final List<Address> addrs = new ArrayList<>();
		final List<Coupon> coupons = new ArrayList<>();
		final Set<Long> liked = new HashSet<>();
	}

	/** AddressVO */
	private static final class Address {
		long aid;
		long mid;
		String name;
		String phone;
		int province;
		int city;
		int district;
		String postcode;
		String addr;
		Integer defaultAddress;
		long createTime;
		long updateTime;
	}

	/** OrderVO (times in seconds, money in hundredths) */
	private static final class Order {
		String oid;
		long mid;
		String name;
		String phone;
		String addr;
		int orderChannel;
		int orderType;
		int deliveryMethod;
		Integer storeId;
		long washTime;
		long assignedTime;
		long finishDate;
		long createTime;
		int status;
		String statusText;
		long oPrice;
		long price;
		int needPay;
		int canCancel;
		int payStatus;
		String detail;
		String serviceName;
		String servicePhone;
		String invitationCode;
		JsonArray customerDemands;
		JsonArray userDemands;
		String imgDesc;
		String imgDetails;
		int urgent;
		int expediteFee;
		transient boolean paid;
		transient boolean deleted;
		transient long discount;
		transient List<Log> logs = new ArrayList<>();
		transient List<String> imgs = new ArrayList<>();
		transient List<Coupon> coupons = new ArrayList<>();
	}

	/** OrderStatusLogVO */
	private static final class Log {
		long id;
		String orderId;
		int status;
		String statusMessage;
		long createTime;
		long mid;
		int finish;
	}

	/** CouponVO */
	private static final class Coupon {
		long id;
		String code;
		long money;
		int status;
		long createTime;
		long expiredTime;
		String em;
		long mid;
		String oid;
		String remainingTimeText;
	}

	/** YouhuijuanJihuiVO: a member's code to share; mid is who exchanged it. */
	private static final class Share {
		String id;
		String em;
		String entry;
		String code;
		String mid;
		long createrid;
		long money;
		int expired;
		long expiredTime;
		int status;
		long createTime;
		long updateTime;
		String remainingTimeText;
		transient int days;
	}

	/** InvitationVO */
	private static final class Invitation {
		long id;
		long mid;
		String code;
		int status;
		String detail;
		long createTime;
		long updateTime;
	}

	/** RechargeOrderResponse */
	private static final class Recharge {
		long mid;
		String detailId;
		long money;
		long actMoney;
		int rechargeActivityId;
		int payStatus;
		long createTime;
		long updateTime;
	}
}
