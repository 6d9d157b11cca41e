package com.shop.iceball.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	/**
	 * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 for an empty or unreadable text
	 */
	public static long toMillis(String date) {
		if (TextUtils.isEmpty(date)) {
			return 0;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
