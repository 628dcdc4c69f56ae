/*
 * Formats millisecond timestamps with fixed patterns and parses two of them back. Each call
 * creates a new SimpleDateFormat with the China locale, which uses the device's default time zone.
 */
package com.dp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳(毫秒)与日期文字的转换。
 */
public class DateChangeUtils {

	/** 年月日：生日，WheelTimeMain.getTime() 的格式 */
	private static final String DATE = "yyyy年MM月dd日";
	/** 年月日时分：WheelTimeYMDHM.getCurrentTime() 的格式 */
	private static final String DATE_DETAIL = "yyyy-MM-dd HH:mm";

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	private static long parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
		} catch (ParseException e) {
			// Text that does not match the pattern returns 0 rather than throwing; only
			// ParseException is caught here.
			return 0;
		}
	}

	public static String getDateToString(long time) {
		return format(DATE, time);
	}

	public static String getDateToString2(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	public static String getDateToStringDetails(long time) {
		return format(DATE_DETAIL, time);
	}

	public static String getDateToStringDays(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static long getStringToDate(String text) {
		return parse(DATE, text);
	}

	public static long getStringDetailToDate(String text) {
		return parse(DATE_DETAIL, text);
	}
}
