/*
 * Drives three wheels for year, month and day: the year wheel covers startYear to endYear, the
 * month wheel 1 to 12, and the day wheel is rebuilt to the month's length whenever the year or
 * month wheel changes. Wheel indexes map to dates by offset: the year is startYear plus the index,
 * and the month index is the zero-based Calendar month. initDateTimePicker must run before
 * selected or getTime.
 */
package com.bralalin.helputils;

import android.view.View;

import com.bralalin.R;
import com.dp.utils.DateChangeUtils;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 年月日滚轮（popwindow_choose_date 中的 pop_date_year / pop_date_month / pop_date_day），
 * getTime() 的格式即 DateChangeUtils.getStringToDate 读取的格式。
 */
public class WheelTimeMain implements OnWheelChangedListener {

	protected final View view;
	private final int startYear;
	private final int endYear;
	private WheelView year;
	private WheelView month;
	private WheelView day;

	/** 生日：1900 年到今年 */
	public WheelTimeMain(View view) {
		this(view, 1900, Calendar.getInstance().get(Calendar.YEAR));
	}

	protected WheelTimeMain(View view, int startYear, int endYear) {
		this.view = view;
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/** 三个滚轮都停在今天 */
	public void initDateTimePicker() {
		Calendar now = Calendar.getInstance();
		year = wheel(R.id.pop_date_year, new NumericWheelAdapter(view.getContext(), startYear, endYear, "%d年"));
		month = wheel(R.id.pop_date_month, new NumericWheelAdapter(view.getContext(), 1, 12, "%02d月"));
		day = wheel(R.id.pop_date_day, null);
		// All three wheels exist before any item is set, since onChanged reads all of them through
		// updateDays; with the default start of 1900, the year 2024 is index 124.
		year.setCurrentItem(now.get(Calendar.YEAR) - startYear);
		month.setCurrentItem(now.get(Calendar.MONTH));
		updateDays();
		day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
	}

	protected WheelView wheel(int id, NumericWheelAdapter adapter) {
		WheelView wheel = (WheelView) view.findViewById(id);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(5);
		wheel.setWheelBackground(R.drawable.wheel_mine_bg);
		wheel.setWheelForeground(R.drawable.wheel_mine_val);
		wheel.addChangingListener(this);
		return wheel;
	}

	/** 日的范围跟着年、月变 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// For February 2024 the maximum is 29; if the day wheel was on index 30, the check below
		// moves it to index 28.
		c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new NumericWheelAdapter(view.getContext(), 1, days, "%02d日"));
		if (day.getCurrentItem() >= days) {
			day.setCurrentItem(days - 1);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == year || wheel == month) {
			updateDays();
		}
	}

	/** 选中的日期（当天 0 点） */
	protected Calendar selected() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
		return c;
	}

	public String getTime() {
		return DateChangeUtils.getDateToString(selected().getTimeInMillis());
	}
}
