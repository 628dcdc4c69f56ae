/*
 * Checks that times picked on the wheel popups survive a round trip through DateChangeUtils. In
 * the date-and-time popup, the year wheel is dragged two rows by touch events. The resulting
 * string must parse and re-format unchanged and land within a minute of now plus two years. The
 * date-only popup's initial value must round-trip the same way and lie less than a day from now.
 */
package com.bralalin.helputils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bralalin.R;
import com.dp.utils.DateChangeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class WheelTimeTest {

	@Test
	public void draggedWheelTimesReadBackThroughDateChangeUtils() {
		View pop = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.popwindow_choose_date_and_time, null);
		// Measuring and laying out at 720x1280 gives the wheels a real height, which the drag
		// below divides into rows.
		pop.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		pop.layout(0, 0, 720, 1280);
		// c is now with seconds zeroed, plus two years; the 60000 ms tolerance below allows for
		// the minute changing between here and the read.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.YEAR, 2);
		WheelTimeYMDHM wheels = new WheelTimeYMDHM(pop);
		wheels.initDateTimePicker();
		// drag the year wheel up by two rows and a bit: two years later
		WheelView year = (WheelView) pop.findViewById(R.id.pop_date_year);
		// The height is split into five rows; the finger moves from row*4 to row*1.8, up 2.2 rows,
		// which must settle on item 2.
		float row = year.getHeight() / 5f, t = SystemClock.uptimeMillis();
		year.dispatchTouchEvent(MotionEvent.obtain((long) t, (long) t, MotionEvent.ACTION_DOWN, 10, row * 4, 0));
		year.dispatchTouchEvent(MotionEvent.obtain((long) t, (long) t, MotionEvent.ACTION_MOVE, 10, row * 1.8f, 0));
		assertEquals(2, year.getCurrentItem());

		String time = wheels.getCurrentTime();
		long picked = DateChangeUtils.getStringDetailToDate(time);
		assertEquals(time, DateChangeUtils.getDateToStringDetails(picked));
		assertEquals(c.getTimeInMillis(), picked, 60000);

		View datePop = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.popwindow_choose_date, null);
		WheelTimeMain birth = new WheelTimeMain(datePop);
		birth.initDateTimePicker();
		long day = DateChangeUtils.getStringToDate(birth.getTime());
		assertEquals(birth.getTime(), DateChangeUtils.getDateToString(day));
		// Integer division makes any gap under 86400000 ms, in either direction, come out as 0.
		assertEquals(0, (System.currentTimeMillis() - day) / 86400000L);
	}
}
