/*
 * Reads and writes int settings in a private preferences file named after the app's package. The
 * put commits synchronously, so a read straight after it sees the new value.
 */
package org.zennovex.dutchpay.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AndroUtils {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static int getSharedPreference(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static void putSharedPreference(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
