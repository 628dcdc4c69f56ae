/*
 * Turns a post time in epoch milliseconds, given as a string, into a short Chinese label. It
 * chooses "just now", minutes ago, today, yesterday, month-day or full date by how far back the
 * time lies. SameYear compares the four-digit years of now and the given time.
 */
package com.dp.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataDistanceNowTimeUtils {
	// 获取简单的时间
	@SuppressLint("SimpleDateFormat")
	//randomPostsTime 发布时间（毫秒）
	public static String getStandardDate(String randomPostsTime) {
		StringBuffer sb = new StringBuffer();
		// A non-numeric string makes parseLong throw NumberFormatException, which is not caught
		// here.
		long t = Long.parseLong(randomPostsTime);
		//当前时间减去发布时间 时间差 ，秒
		long time = (System.currentTimeMillis() - t) / 1000;
		String str = "";
		Date d = new Date(t);
		// 今天、昨天按日历日算
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		// From here day holds yesterday's midnight, which marks the lower bound of the yesterday
		// branch.
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (time < 60) {// 一分钟内
			sb.append("刚刚");
			str = sb.toString();
		}else if (time < 60 * 60) {// 一小时内
			// 150 seconds gives 150 / 60 = 2, shown as 2 minutes ago.
			sb.append(time / 60).append("分钟前");
			str = sb.toString();
		} else if (t >= today) {// 今天内
			SimpleDateFormat sf = new SimpleDateFormat("今天  HH:mm");
			sb.append(sf.format(d));
			str = sb.toString();
		} else if (t >= day.getTimeInMillis()) {// 昨天
			SimpleDateFormat sf = new SimpleDateFormat("昨天  HH:mm");
			sb.append(sf.format(d));
			str = sb.toString();
		} 
		else if (SameYear(t)) {
			SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
			sb.append(sf.format(d));
			str = sb.toString();
		} else {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sb.append(sf.format(d));
			str = sb.toString();
		}
		return str;
	}

	// 判断是否是同一年
	@SuppressLint("SimpleDateFormat")
	public static boolean SameYear(long time) {
		long curTime = System.currentTimeMillis();
		Date d = new Date(curTime);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		String now = sf.format(d);
		// DateFormat.format(Object) accepts the Long as epoch milliseconds; both years use the
		// default time zone.
		String other = sf.format(time);
		return now.equals(other);
	}
}
