package com.belritia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.http.HttpService;
import com.belritia.http.MengmengHttpClient;
import com.belritia.stubserver.StubServer;
import com.belritia.view.LoginQuickActivity;
import com.belritia.vo.AddressVO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in, points the app at it (the belritia.api / belritia.img settings)
 * and waits for answers by idling the main looper, as loopj delivers them there.
 */
public final class AppHarness {

	private AppHarness() {
	}

	/**
	 * Call first in each test, before any screen is built: it cancels the last test's requests,
	 * starts a new server, points both settings at it and clears the app's statics.
	 */
	public static StubServer startServer() {
		try {
			// the app's HTTP client outlives a test: requests of the last one, still retrying against its
			// stopped stand-in, must not answer in this one
			MengmengHttpClient.getInstance().cancelAllRequests(true);
			StubServer server = StubServer.start(0);
			System.setProperty("belritia.api", server.baseUrl());
			System.setProperty("belritia.img", server.baseUrl());
			// statics of the app outlive a test: start each one logged out, with no chosen address
			// and no location fix
			UserKeeper.clean();
			AddrKeeper.clean();
			LocationKeeper.clean();
			return server;
		} catch (IOException | android.accounts.NetworkErrorException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signs in through the app's quick-login screen with the SMS code the stand-in sent (a new phone gets an account). */
	public static void signInBySmsCode(StubServer server, String phone) {
		// setup() runs create, start and resume, so the views can be found and clicked.
		LoginQuickActivity login = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
		((EditText) login.findViewById(R.id.zhanghao)).setText(phone);
		login.findViewById(R.id.sendCode).performClick();
		// The code is known only once the server has handled the send request, so it is read from
		// the server after the wait.
		waitUntil("the SMS code", () -> server.lastCode(phone) != null);
		((EditText) login.findViewById(R.id.yanzhengma)).setText(server.lastCode(phone));
		login.findViewById(R.id.login).performClick();
		// Sign-in ends on an asynchronous answer; the current user is set only after it.
		waitUntil("the sign-in", () -> UserKeeper.getCurrUserVO() != null);
	}

	/** The screen the activity started last, built and shown; fails when it started none or another one. */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the queue, so a second follow on the same
		// activity sees the next start, or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
		// The captured intent is passed on so the new screen gets its extras.
		return Robolectric.buildActivity(cls, next).setup();
	}

	/** Idles the main looper until the condition holds; fails after 15 seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// Wall-clock time, not looper time: answers come over a real socket from other threads, so
		// looper time alone would not bring them.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// The main looper is idled before each check, so posted callbacks run before the
			// condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// 20 ms between polls, so at most about 750 polls in 15 seconds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag and stops polling, so the wait fails at once.
				Thread.currentThread().interrupt();
				break;
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** True while the list's pull-to-refresh label (its first row) says it is loading. */
	public static boolean refreshing(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// Row 0 is the pull-to-refresh label. A null convertView makes the adapter build a fresh
		// row.
		return screenText(list.getAdapter().getView(0, null, list)).contains("正在加载...");
	}

	/** The texts a user sees in the view tree, one a line. */
	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are INVISIBLE or GONE are skipped with all their children, as a user cannot
		// see them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Subclasses such as Button and EditText count, so button labels and typed text are
		// collected too.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Adds an address for the signed-in user through the app's HttpService, as its address form does. */
	public static void addAddress(String name, String phone, int city, int district, String street) {
		AddressVO vo = new AddressVO();
		vo.setName(name);
		vo.setPhone(phone);
		// The province is the city code without its last two digits, e.g. 3101 / 100 = 31.
		vo.setProvince(city / 100);
		vo.setCity(city);
		vo.setDistrict(district);
		vo.setAddr(street);
		// A one-element array lets the callback set the flag, which the wait then reads on the
		// same thread.
		boolean[] done = new boolean[1];
		HttpService.addAddr(vo, (r, added) -> {
			if (!r.isOk())
				throw new AssertionError(r.getMessage());
			done[0] = true;
		});
		waitUntil("the added address", () -> done[0]);
	}

	/** A member's own session with the stand-in, beside the app (as the shop's other clients would have one). */
	public static final class ApiSession {
		private final StubServer server;
		private String cookie;

		public ApiSession(StubServer server) {
			this.server = server;
		}

		/** POSTs a form or JSON body and fails unless the server answers success. */
		public JsonObject call(String path, String body) throws IOException {
			JsonObject answer = answer(path, body);
			// Use answer() when a refusal is expected; call() fails on any answer whose success is
			// false.
			if (!answer.get("success").getAsBoolean())
				throw new AssertionError(answer.toString());
			return answer;
		}

		/** POSTs a form or JSON body with the session; keeps the session the server sets. */
		public JsonObject answer(String path, String body) throws IOException {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			// A body starting with "{" is sent as JSON; any other body is sent form-encoded.
			c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
			if (cookie != null)
				c.setRequestProperty("Cookie", cookie);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// The cookie is replaced only when the server sends one. Only the name=value part is
			// kept; attributes after ";" are dropped.
			String set = c.getHeaderField("Set-Cookie");
			if (set != null)
				cookie = set.split(";")[0];
			// HttpURLConnection throws IOException here on an error status, so such answers never
			// reach the parser.
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		}
	}
}
