/*
 * Stand-in for the Umeng social SDK: ResContainer, finds a resource of the host app by its name.
 */
package com.umeng.socialize.common;

import android.content.Context;

public class ResContainer {

	public enum ResType {
		STRING("string"), DRAWABLE("drawable");

		private final String mName;

		ResType(String name) {
			mName = name;
		}
	}

	/** The id of the app's resource of that type and name; a missing one is an error of the app. */
	public static int getResourceId(Context context, ResType type, String name) {
		int id = context.getResources().getIdentifier(name, type.mName, context.getPackageName());
		if (id == 0) {
			throw new IllegalStateException("no " + type.mName + " resource named " + name
					+ " in " + context.getPackageName());
		}
		return id;
	}

	public static String getString(Context context, String name) {
		return context.getString(getResourceId(context, ResType.STRING, name));
	}
}
