/*
 * Measures wall-clock milliseconds between calls. resetTimer stores the current time in shared
 * static state, and logElapsed formats the time since that mark with a message, then restarts the
 * mark.
 */
package com.elvero.music.debug;

public class TimeLogger {
	public static final String TAG = TimeLogger.class.getSimpleName();

	private static long lastTimeMillis = 0L;

	public static void resetTimer() {
		lastTimeMillis = System.currentTimeMillis();
	}

	public static void logElapsed(String message) {
		long newTime = System.currentTimeMillis();
		long timeDiff = newTime - lastTimeMillis;

		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		sb.append(timeDiff).append("ms");
		sb.append(" ] : ");
		sb.append(message);
		lastTimeMillis = System.currentTimeMillis();
	}
}
