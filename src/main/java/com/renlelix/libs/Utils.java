/*
 * Reads and sets a one-way first-use flag in the default SharedPreferences: false until
 * setFtuShown runs, true from then on, with nothing here resetting it.
 */
package com.renlelix.libs;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {
	private static final String FTU_SHOWN_KEY = "ftu_shown";

	public static boolean isFtuShown(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(FTU_SHOWN_KEY, false);
	}

	public static void setFtuShown(Context ctx) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(FTU_SHOWN_KEY, true).commit();
	}
}
