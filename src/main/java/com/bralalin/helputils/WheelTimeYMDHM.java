/*
 * Adds hour and minute wheels to the date wheels and combines all five into one timestamp at
 * minute precision.
 */
package com.bralalin.helputils;

import android.view.View;

import com.bralalin.R;
import com.dp.utils.DateChangeUtils;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 年月日时分滚轮（popwindow_choose_date_and_time，另加 pop_date_hour / pop_date_minute），
 * getCurrentTime() 的格式即 DateChangeUtils.getStringDetailToDate 读取的格式。
 */
public class WheelTimeYMDHM extends WheelTimeMain {

	private WheelView hour;
	private WheelView minute;

	/** 截止时间：今年起十年 */
	public WheelTimeYMDHM(View view) {
		super(view, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 10);
	}

	/** 五个滚轮都停在现在 */
	@Override
	public void initDateTimePicker() {
		super.initDateTimePicker();
		Calendar now = Calendar.getInstance();
		hour = wheel(R.id.pop_date_hour, new NumericWheelAdapter(view.getContext(), 0, 23, "%02d时"));
		minute = wheel(R.id.pop_date_minute, new NumericWheelAdapter(view.getContext(), 0, 59, "%02d分"));
		// Both adapters start at 0, so the index equals the hour or minute itself.
		hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		minute.setCurrentItem(now.get(Calendar.MINUTE));
	}

	public String getCurrentTime() {
		Calendar c = selected();
		// selected gives midnight of the chosen day; setting the hour and minute leaves seconds at
		// zero, so 14:05 gives 14:05:00.000.
		c.set(Calendar.HOUR_OF_DAY, hour.getCurrentItem());
		c.set(Calendar.MINUTE, minute.getCurrentItem());
		return DateChangeUtils.getDateToStringDetails(c.getTimeInMillis());
	}
}
