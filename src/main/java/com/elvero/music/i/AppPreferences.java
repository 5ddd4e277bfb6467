/*
 * Static accessors over one private SharedPreferences file, with a getter and, for most keys, a
 * setter per setting. The settings cover the equalizer, the last played path and position, the
 * sleep timer, the repeat and shuffle modes, fonts, theme and lock-screen widget options. Getters
 * return a fixed default when a key is absent. Each setter writes one key with commit, which
 * writes synchronously, and its result is ignored.
 */
package com.elvero.music.i;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvero.music.g.RandomState;
import com.elvero.music.g.RepeatState;

// for maintain configuration of application
public class AppPreferences {

	/**
	 * Opened on every call with MODE_PRIVATE, so other apps cannot read it; every accessor below
	 * goes through here.
	 */
	public static SharedPreferences getPrefs(Context context) { //default share preferences
		return context.getSharedPreferences("SharePreference", Context.MODE_PRIVATE);
	}
	
	public static boolean isEqOn(Context context) {
		return getPrefs(context).getBoolean("isEqOn", false);
	}

	/**
	 * Each band has its own key, e.g. band 3 reads "eq_3"; unset bands read as 0.
	 */
	public static int getEqBand(Context context, int bandNo) {
		return getPrefs(context).getInt("eq_" + bandNo, 0);
	}

	public static String getRecentPlayPath(Context context) {
		return getPrefs(context).getString("recentPlayPath", "");
	}

	/**
	 * When no sleep time is saved, this returns the current time at the moment of the call.
	 */
	public static long getSleepTime(Context context) {
		return getPrefs(context).getLong("sleepTime", System.currentTimeMillis());
	}

	public static boolean isDidSetSleep(Context context) {
		return getPrefs(context).getBoolean("didSetSleep", false);
	}

	public static int getRecentPlayPosition(Context context) {
		return getPrefs(context).getInt("recentPlayPosition", 0);
	}

	/**
	 * Stored as 0, 1 or 2 for NONE, ONE_REPEAT or ALL_REPEAT; a missing key or any other number
	 * gives NONE.
	 */
	public static RepeatState getRepeatState(Context context) {
		int repeatState = getPrefs(context).getInt("repeatState", 0);
		if(repeatState == 0) {
			return RepeatState.NONE;
		} else if(repeatState == 1) {
			return RepeatState.ONE_REPEAT;
		} else if(repeatState == 2) {
			return RepeatState.ALL_REPEAT;
		} else {
			return RepeatState.NONE;
		}
	}

	/**
	 * Stored as 0 for NONE and 1 for RANDOM; a missing key or any other value gives NONE.
	 */
	public static RandomState getRandomState(Context context) {
		int randomState = getPrefs(context).getInt("randomState", 0);
		if(randomState == 0) {
			return RandomState.NONE;
		} else if(randomState == 1) {
			return RandomState.RANDOM;
		} else {
			return RandomState.NONE;
		}
	}

	public static int getAppFonts(Context context) {
		return getPrefs(context).getInt("appFonts", 0);
	}

	public static int getAppTheme(Context context) {
		return getPrefs(context).getInt("appTheme", 5);
	}

	public static float getLockScreenWidgetAlpha(Context context) {
		return getPrefs(context).getFloat("lockScreenWidgetAlpha", 1.0f);
	}

	public static int getLockScreenWidgetType(Context context) {
		return getPrefs(context).getInt("lockScreenWidgetType", 210);
	}

	public static int getLockScreenWidgetPosition(Context context) {
		return getPrefs(context).getInt("lockScreenWidgetPosition", 0);
	}

	/**
	 * Reads true until false has been stored through setFirstInstall.
	 */
	public static boolean isFirstInstall(Context context) {
		return getPrefs(context).getBoolean("isFirstInstall", true);
	}

	public static void setLockScreenWidgetAlpha(Context context, float alpha) {
		// commit blocks until the file is written, so each setter called on the main thread costs
		// a disk write.
		getPrefs(context).edit().putFloat("lockScreenWidgetAlpha", alpha).commit();
	}

	public static void setRecentPlayPosition(Context context, int position) {
		getPrefs(context).edit().putInt("recentPlayPosition", position).commit();
	}

	/**
	 * Writes the same "eq_" + bandNo key that getEqBand reads, e.g. band 0 to "eq_0".
	 */
	public static void setEqBand(Context context, int bandNo, int value) {
		getPrefs(context).edit().putInt("eq_" + bandNo, value).commit();
	}

	public static void setSleepTime(Context context, long time) {
		getPrefs(context).edit().putLong("sleepTime", time).commit();
	}

	/**
	 * Inverse of getRandomState; null is written as 0, so it reads back as NONE.
	 */
	public static void setRandomState(Context context, RandomState randomState) {
		int state = 0;
		if(randomState == RandomState.NONE) {
			state = 0;
		} else if(randomState == RandomState.RANDOM) {
			state = 1;
		}
		getPrefs(context).edit().putInt("randomState", state).commit();
	}

	/**
	 * Inverse of getRepeatState, e.g. ALL_REPEAT is stored as 2; null is written as 0 and reads
	 * back as NONE.
	 */
	public static void setRepeatState(Context context, RepeatState repeatState) {
		int state = 0;
		if(repeatState == RepeatState.NONE) {
			state = 0;
		} else if(repeatState == RepeatState.ONE_REPEAT) {
			state = 1;
		} else if(repeatState == RepeatState.ALL_REPEAT) {
			state = 2;
		}
		getPrefs(context).edit().putInt("repeatState", state).commit();
	}

	public static void setLockScreenWidgetType(Context context, int type) {
		getPrefs(context).edit().putInt("lockScreenWidgetType", type).commit();
	}

	public static void setLockScreenWidgetPosition(Context context, int x) {
		getPrefs(context).edit().putInt("lockScreenWidgetPosition", x).commit();
	}

	public static void setAppTheme(Context context, int appTheme) {
		getPrefs(context).edit().putInt("appTheme", appTheme).commit();
	}

	public static void setEqOn(Context context, boolean isEqOn) {
		getPrefs(context).edit().putBoolean("isEqOn", isEqOn).commit();
	}

	public static void setAppFonts(Context context, int appFonts) {
		getPrefs(context).edit().putInt("appFonts", appFonts).commit();
	}

	public static void setRecentPlayPath(Context context, String path) {
		getPrefs(context).edit().putString("recentPlayPath", path).commit();
	}

	public static void setDidSetSleep(Context context, boolean didSetSleep) {
		getPrefs(context).edit().putBoolean("didSetSleep", didSetSleep).commit();
	}

	public static void setFirstInstall(Context context, boolean isFirstInstall) {
		getPrefs(context).edit().putBoolean("isFirstInstall", isFirstInstall).commit();
	}

}
