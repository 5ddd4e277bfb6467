/*
 * Caches display metrics once per process; any later init or setDisplayMetrics call is ignored.
 * The getters read the cache, so init must run first.
 */
package com.elvero.music.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {
	private static boolean initialized = false;
	private static DisplayMetrics displayMetrics;

	public static int getScreenWidth() {
		return displayMetrics.widthPixels;
	}

	private static double density = 0;

	public static int dpToPx(double dp) {
		// Zero marks density as not yet read; it is then cached. Example: 16 dp at density 2.0
		// gives 32 px, truncated toward zero.
		if (density == 0) {
			density = displayMetrics.density;
		}
		return (int) (dp * density);
	}

	public static void init(Context context) {
		if (!initialized) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			setDisplayMetrics(metrics);
		}
	}

	public static void setDisplayMetrics(DisplayMetrics m) {
		if (!initialized) {
			displayMetrics = m;
			initialized = true;
		}
	}

	public static int getScreenHeight() {
		return displayMetrics.heightPixels;
	}
}
