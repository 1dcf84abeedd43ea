package com.belritia.pay;

import android.text.TextUtils;

/**
 * Splits Alipay's answer string, e.g. resultStatus={9000};memo={};result={...}, into its
 * parts. Parts that are missing stay null.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	/**
	 * The text between "key={" and the "}" that ends that part (the one before the next ";" part,
	 * or the last "}").
	 */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = -1;
		for (int from = 0; (from = raw.indexOf(prefix, from)) >= 0; from++) {
			// A key counts only at the start or right after ';'. So text such as "xresult={" is
			// skipped.
			if (from == 0 || raw.charAt(from - 1) == ';') {
				start = from + prefix.length();
				break;
			}
		}
		if (start < 0) {
			return null;
		}
		int end = raw.indexOf("};", start);
		// A "};" ends the part only when a "name={" part follows, so "};" inside a value stays in
		// it.
		while (end >= 0 && !startsPart(raw, end + 2)) {
			end = raw.indexOf("};", end + 1);
		}
		if (end < 0) {
			// Example: "resultStatus={9000};memo={};result={a}" for key result finds no later
			// "};", so the last '}' ends it and gives "a".
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}

	/** Whether a "name={" part begins at index i. */
	private static boolean startsPart(String raw, int i) {
		int eq = raw.indexOf("={", i);
		if (eq < 0) {
			return false;
		}
		for (int k = i; k < eq; k++) {
			if (!Character.isLetterOrDigit(raw.charAt(k))) {
				return false;
			}
		}
		// An empty name, as in ";={", is not a part.
		return eq > i;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
