/*
 * Adapts the async HTTP library's JSON callbacks to a ResultHandler. Each outcome is reduced to
 * one ResultVO and passed to the handler once. A success copies the server's code, message,
 * success flag, time, raw data text and, when present, the query total. A network failure gives
 * success false with the localized net_error message. A 401 on the string-failure path is the one
 * exception. It shows a login-expired dialog and does not call the handler, so the caller gets no
 * result for that request.
 */
package com.belritia.http;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.UserKeeper;
import com.belritia.common.LogUtil;
import com.belritia.view.ActivityUtills;
import com.belritia.view.BaseActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class APIResponseHandler extends JsonHttpResponseHandler {
	private static final String TAG = "httpLog";

	private ResultHandler handler;

	public APIResponseHandler(ResultHandler handler) {
		this.handler = handler;
	}

	/**
	 * Not an override of the library callback. It reports success false, but with code 200, so
	 * handlers must go by the success flag rather than the code.
	 */
	public void onFailure(Throwable throwable) {
		LogUtil.i(TAG, "onFailure:throwable message=" + throwable.getMessage()
				+ ",uri=" + getRequestURI());

		ResultVO resultVO = new ResultVO();
		resultVO.setCode(200);
		resultVO.setMessage(BelritiaApplication.getInstance()
				.getApplicationContext().getString(R.string.net_error));
		resultVO.setSuccess(false);

		handler.onResult(resultVO);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {

		// The opt getters yield 0, "" or false for missing keys, so a malformed body still reaches
		// the handler as a result that is not successful.
		int code = response.optInt("code");
		String message = response.optString("message");
		boolean success = response.optBoolean("success");
		int now = response.optInt("now");

		ResultVO resultVO = new ResultVO();
		resultVO.setCode(code);
		resultVO.setMessage(message);
		resultVO.setSuccess(success);
		resultVO.setNow(now);
		// A nested object or array is kept as its JSON text for the converters to parse later; a
		// missing key gives "".
		resultVO.setData(response.optString("data"));

		JSONObject queryObject = null;
		try {
			// Throws when "query" is missing or not an object. Total then stays unset, which the
			// list converter reads as 0.
			queryObject = response.getJSONObject("query");
		} catch (JSONException e) {
			// do nothing
		}
		if (queryObject != null) {
			resultVO.setTotal(queryObject.optInt("total"));
		}
		handler.onResult(resultVO);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		LogUtil.i(TAG, "onFailure:statusCode=" + statusCode
				+ ",throwable message=" + throwable.getMessage() + ",uri="
				+ getRequestURI() + ",errorResponse=" + errorResponse);
		ResultVO resultVO = new ResultVO();
		resultVO.setCode(200);
		resultVO.setMessage(BelritiaApplication.getInstance()
				.getApplicationContext().getString(R.string.net_error));
		resultVO.setSuccess(false);

		handler.onResult(resultVO);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		LogUtil.i(TAG, "onFailure:statusCode=" + statusCode + ",responseString=" + responseString
				+ ",throwable message=" + throwable.getMessage() + ",uri="
				+ getRequestURI());

		// An expired session ends here. The handler is never called, and recovery goes through the
		// dialog instead.
		if (statusCode == 401) {
			// The dialog needs a screen's window: it is built on the screen in front, and on the
			// application context only while no screen is alive.
			BaseActivity screen = BaseActivity.frontScreen();
			AlertDialog
					.Builder builder = new AlertDialog.Builder(screen != null ? screen
							: BelritiaApplication.getInstance()
									.getApplicationContext())
					.setTitle(R.string.login_expired_error)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Clears the stored user before opening the login screen, so
									// no stale credentials stay behind.
									UserKeeper.clean();

									ActivityUtills
											.toLoginActivity(
													BelritiaApplication
															.getInstance()
															.getApplicationContext(),
													null, false);
								}
							});
			builder.create().show();
		} else {
			// Other statuses pass the real HTTP status as the code, unlike the other failure
			// paths, which use 200.
			ResultVO resultVO = new ResultVO();
			resultVO.setCode(statusCode);
			resultVO.setMessage(BelritiaApplication.getInstance()
					.getApplicationContext().getString(R.string.net_error));
			resultVO.setSuccess(false);

			handler.onResult(resultVO);
		}
	}
}
