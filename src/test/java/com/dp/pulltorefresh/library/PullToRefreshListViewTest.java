/*
 * Exercises PullToRefreshListView in both-ends mode with drags from Pull.drag, recording which
 * refresh callback fires. Each refresh must be completed and the main looper idled before the next
 * drag can trigger. A drag made while refreshing, or one shorter than the header, is ignored.
 * After switching to PULL_FROM_START, upward pulls stop counting, so exactly one down and one up
 * end up recorded.
 */
package com.dp.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.bralalin.Pull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private final List<String> calls = new ArrayList<>();

	@Test
	public void pullsCallTheListenerByMode() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView ptr = new PullToRefreshListView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.ptrMode, "both").build());
		activity.setContentView(ptr);
		ptr.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		// Runs everything posted to the main looper, so the list is set up before its positions
		// are read and the first drag is made.
		shadowOf(Looper.getMainLooper()).idle();
		// 点击位置：数据第一行在位置 1（前面有一行加载框）
		assertEquals("a", ptr.getRefreshableView().getItemAtPosition(1));

		// Judging by the expected [down, up], a drag from 50 to 400 is the pull from the top and
		// 400 to 50 the pull from the bottom.
		Pull.drag(ptr, 50, 400);
		Pull.drag(ptr, 50, 400); // 刷新中：不再触发
		ptr.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		Pull.drag(ptr, 400, 50);
		ptr.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		Pull.drag(ptr, 50, 110); // 没拉过头部高度：不刷新
		ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only pulls from the start are allowed now, so this upward drag must record nothing.
		Pull.drag(ptr, 400, 50);
		assertEquals("[down, up]", calls.toString());
	}

}
