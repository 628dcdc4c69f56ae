package com.bralalin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dp.pulltorefresh.library.PullToRefreshListView;

/** A finger dragged over a pull-to-refresh view, as a user pulls it. */
public class Pull {

	/** Down at fromY, two moves, up at toY; then the main looper runs. */
	public static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float[] ys = {fromY, fromY + (toY - fromY) / 3, toY, toY};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A pull up with the list scrolled to its end, as a user loads more. */
	public static void upAt(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		drag(view, 400, 50);
	}
}
