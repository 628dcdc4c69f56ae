/*
 * Covers MineApplyActivity's three tabs (courses, market activities and stalls), each a
 * PullToRefreshListView loaded from the stub. The first test pages through nine course sign-ups
 * with a pull-up and a pull-down, then adds records and refreshes the other two tabs. It also
 * opens a stall's detail, and finally clears the server table and pulls each list down to empty.
 * The second test recreates the activity and checks that all three lists still load one row each.
 * rows() counts the wrapped adapter, so the list's own first and last rows are left out.
 */
package com.bralalin.mineActivity;

import static com.bralalin.mineActivity.MineApplyData.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.Pull;
import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MineApplyListTest {

	@Test
	public void tabsListMySignUpsOfEachKindWithPullDownAndUp() throws Exception {
		StubServer stub = Stub.start();
		long owner = MineApplyData.member(stub, "老师", null), me = MineApplyData.login();
		long course = MineApplyData.row(stub, "courses", owner, "courseTitle", "陶艺课").get("id").getAsLong();
		long market = MineApplyData.row(stub, "markets", owner, "marketTitle", "周末集市").get("id").getAsLong();
		// The test expects the first load to show 8 of these nine and a pull-up to bring in the
		// ninth.
		for (int i = 0; i < 9; i++) {
			MineApplyData.enroll(stub, "courseUser", me, course, 0, 20);
		}
		MineApplyData.enroll(stub, "marketUser", me, market, 3, 0);
		MineApplyData.enroll(stub, "seller", me, market, 1, 15);

		MineApplyActivity activity = Robolectric.setupActivity(MineApplyActivity.class);
		PullToRefreshListView classes = (PullToRefreshListView) activity.findViewById(R.id.listview_mine_apply_class);
		Stub.until(() -> rows(classes) == 8);
		// Dragging from y 1500 to 100 pulls up and loads the next page; the reverse drag pulls
		// down and reloads from the start, back to 8 rows.
		Pull.drag(classes, 1500, 100);
		Stub.until(() -> rows(classes) == 9);
		Pull.drag(classes, 100, 1500);
		Stub.until(() -> rows(classes) == 8);
		assertEquals("陶艺课", text(classes, R.id.item_mine_apply_tv_title));
		assertEquals("未付款", text(classes, R.id.item_mine_apply_tv_payState));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.mine_apply_pager);
		pager.setCurrentItem(1);
		PullToRefreshListView huodong = (PullToRefreshListView) activity.findViewById(R.id.listview_mine_apply_market_huodong);
		Stub.until(() -> rows(huodong) == 1);
		assertEquals("活动免费", text(huodong, R.id.item_mine_apply_tv_payState));
		// A new record only shows after the pull-down below reloads the list, taking it from 1 row
		// to 2.
		MineApplyData.enroll(stub, "marketUser", me, market, 3, 0);
		Pull.drag(huodong, 100, 1500);
		Stub.until(() -> rows(huodong) == 2);
		pager.setCurrentItem(2);
		PullToRefreshListView stalls = (PullToRefreshListView) activity.findViewById(R.id.listview_mine_apply_market_tanwei);
		Stub.until(() -> rows(stalls) == 1);
		assertEquals("已付款", text(stalls, R.id.item_mine_apply_tv_payState));
		MineApplyData.enroll(stub, "seller", me, market, 1, 15);
		Pull.drag(stalls, 100, 1500);
		Stub.until(() -> rows(stalls) == 2);
		// Position 1 is the first data row after the list's own first row, so the view argument
		// can be null here.
		stalls.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MineApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent must carry the stall type and tanwei=true, the same extras
		// MineApplyDetailTest's open() builds.
		assertEquals("seller", detail.getStringExtra("报名信息类型"));
		assertTrue(detail.getBooleanExtra("tanwei", false));

		// every sign-up is gone on the server: a pull-down empties each list
		stub.table("enrolls").clear();
		PullToRefreshListView[] lists = {stalls, huodong, classes};
		for (int i = 0; i < 3; i++) {
			PullToRefreshListView list = lists[i];
			// Pages 2, 1 and 0 are visited in turn so each list is on the current page; switching
			// may start a load, so the drag waits until that load has ended.
			pager.setCurrentItem(2 - i);
			Stub.until(() -> !list.isRefreshing());
			Pull.drag(list, 100, 1500);
			Stub.until(() -> rows(list) == 0);
		}
	}

	@Test
	public void recreatedTabsListTheSameMember() throws Exception {
		StubServer stub = Stub.start();
		long owner = MineApplyData.member(stub, "老师", null), me = MineApplyData.login();
		long course = MineApplyData.row(stub, "courses", owner, "courseTitle", "陶艺课").get("id").getAsLong();
		long market = MineApplyData.row(stub, "markets", owner, "marketTitle", "周末集市").get("id").getAsLong();
		MineApplyData.enroll(stub, "courseUser", me, course, 0, 20);
		MineApplyData.enroll(stub, "marketUser", me, market, 3, 0);
		MineApplyData.enroll(stub, "seller", me, market, 1, 15);
		// The stall tab is selected before recreate(), which builds a new activity instance with
		// fresh lists.
		ActivityController<MineApplyActivity> controller = Robolectric.buildActivity(MineApplyActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.mine_apply_pager)).setCurrentItem(2);
		MineApplyActivity activity = controller.recreate().get();
		((ViewPager) activity.findViewById(R.id.mine_apply_pager)).setCurrentItem(1, false); // all three tabs shown
		PullToRefreshListView[] lists = new PullToRefreshListView[3];
		int[] ids = {R.id.listview_mine_apply_class, R.id.listview_mine_apply_market_huodong, R.id.listview_mine_apply_market_tanwei};
		for (int i = 0; i < 3; i++) {
			lists[i] = (PullToRefreshListView) activity.findViewById(ids[i]);
		}
		// Each of the three lists must show exactly the one sign-up of its kind for the same
		// member.
		Stub.until(() -> Arrays.stream(lists).allMatch(list -> rows(list) == 1));
	}

	/** The first row's text of the given view. */
	private static String text(PullToRefreshListView list, int id) {
		ListView view = list.getRefreshableView();
		// getView(1) on the header-wrapped adapter gives the first data row, built fresh from the
		// data.
		return ((TextView) view.getAdapter().getView(1, null, view).findViewById(id)).getText().toString();
	}

}
