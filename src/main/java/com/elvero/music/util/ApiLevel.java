/*
 * Static checks that compare the running device's SDK_INT with fixed platform levels; each is true
 * on that level and on every later one.
 */
package com.elvero.music.util;

import android.os.Build;

public class ApiLevel {
	/**
	 * Honeycomb is API 11.
	 */
	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * The equalizer needs Gingerbread, API 9.
	 */
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
