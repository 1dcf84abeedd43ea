package com.belritia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belritia.http.MengmengHttpClient;
import com.belritia.stubserver.StubServer;
import com.belritia.view.LoginQuickActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in, points the app at it (the belritia.api / belritia.img settings)
 * and waits for answers by idling the main looper, as loopj delivers them there.
 */
public final class AppHarness {

	private AppHarness() {
	}

	public static StubServer startServer() {
		try {
			// the app's HTTP client outlives a test: requests of the last one, still retrying against its
			// stopped stand-in, must not answer in this one
			MengmengHttpClient.getInstance().cancelAllRequests(true);
			StubServer server = StubServer.start(0);
			System.setProperty("belritia.api", server.baseUrl());
			System.setProperty("belritia.img", server.baseUrl());
			// statics of the app outlive a test: start each one logged out
			UserKeeper.clean();
			return server;
		} catch (java.io.IOException | android.accounts.NetworkErrorException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signs in through the app's quick-login screen with the SMS code the stand-in sent (a new phone gets an account). */
	public static void signInBySmsCode(StubServer server, String phone) {
		LoginQuickActivity login = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
		((EditText) login.findViewById(R.id.zhanghao)).setText(phone);
		login.findViewById(R.id.sendCode).performClick();
		waitUntil("the SMS code", () -> server.lastCode(phone) != null);
		((EditText) login.findViewById(R.id.yanzhengma)).setText(server.lastCode(phone));
		login.findViewById(R.id.login).performClick();
		waitUntil("the sign-in", () -> UserKeeper.getCurrUserVO() != null);
	}

	/** The screen the activity started last, built and shown; fails when it started none or another one. */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
		return Robolectric.buildActivity(cls, next).setup();
	}

	/** Idles the main looper until the condition holds; fails after 15 seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The texts a user sees in the view tree, one a line. */
	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
}
