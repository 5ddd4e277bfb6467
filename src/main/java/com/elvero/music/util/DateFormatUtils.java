/*
 * Formats timestamps as strings. It picks a year-first pattern when the default locale's country
 * is Korea and month-first otherwise. String and seconds inputs are funneled into formatDate by
 * parsing and multiplying by 1000.
 */
package com.elvero.music.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

	public static String formatDate(Context context, long dateMillis) {
		Date date = new Date(dateMillis);
		String dateStr = "";
		if (isKorea()) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = formatter.format(date);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
			dateStr = formatter.format(date);
		}
		return dateStr;
	}

	public static String formatDateString(Context context, String dateStr) {
		// Long.parseLong throws NumberFormatException for null or non-numeric input.
		return formatDateSeconds(context, Long.parseLong(dateStr));
	}

	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	public static String getCountryCode() {
		return getDefaultLocale().getCountry();
	}

	public static String formatDateTime(Context context, long dateMillis) {
		Date date = new Date(dateMillis);
		String dateStr = "";
		if (isKorea()) {
			// kk is the 1-24 hour field, so midnight prints as 24.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm");
			dateStr = formatter.format(date);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy kk:mm");
			dateStr = formatter.format(date);
		}
		return dateStr;
	}

	public static String formatDateTimeSlash(Context context, long dateMillis) {
		Date date = new Date(dateMillis);
		String dateStr = "";
		if (isKorea()) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd kk:mm");
			dateStr = formatter.format(date);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd kk:mm");
			dateStr = formatter.format(date);
		}
		return dateStr;
	}


	public static boolean isKorea() {
		String countryCode = getCountryCode();
		// Compares only the country part of the default locale, so any language with country KR
		// counts.
		return Locale.KOREA.getCountry().contentEquals(countryCode);
	}

	public static String formatDateSeconds(Context context, long dateSeconds) {
		// Example: 1500000000 seconds becomes 1500000000000 ms, computed in long arithmetic so it
		// does not overflow.
		return formatDate(context, dateSeconds * 1000);
	}
}
