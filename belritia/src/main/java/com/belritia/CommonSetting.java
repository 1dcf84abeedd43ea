/*
 * Keeps two app-wide settings in the "belritia" preferences file: whether the guide should still
 * show, and the last version info as a JSON string.
 */
package com.belritia;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonSetting {

	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;
	private static CommonSetting commonSetting;
	private static final String KEY_IS_GUIDE = "is_guide";
	private static final String KEY_NEW_VERSION = "key_new_version";

	
	public static CommonSetting getInstance(Context ctx) {
		Context context = ctx.getApplicationContext();
		// The first caller creates the single instance, the preferences and one shared editor;
		// later calls reuse them whatever context they pass.
		if (commonSetting == null) {
			commonSetting = new CommonSetting();
			pref =	context.getSharedPreferences("belritia", Context.MODE_PRIVATE);
			editor = pref.edit();
		}
		return commonSetting;
	}
	
	public boolean isGuide() {
		// Defaults to true, so the guide counts as pending until setKeyIsGuide(false) is saved.
		return pref.getBoolean(KEY_IS_GUIDE, true);
	}
	
	public void setKeyIsGuide(boolean flag) {
		editor.putBoolean(KEY_IS_GUIDE, flag).commit();
	}

	public String getNewVersion() {
		return pref.getString(KEY_NEW_VERSION, "");
	}
	
	public void setNewVersion(String versionJson) {
		editor.putString(KEY_NEW_VERSION, versionJson).commit();
	}
}
