/*
 * Tests the offline screen's two tabs, markets and classes. The first test seeds nine markets and
 * one class, opens the screen from the main activity and pages both lists by dragging past their
 * ends. It also pulls down to reload page one, jumps back to the top, opens a market's detail and
 * checks that the user button leads to login, or to the member screen once logged in. The second
 * test makes both list calls answer an empty object so each page offers a retry, then swaps in
 * one-row replies without pictures and retries.
 */
package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.Pull;
import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.mineActivity.MineActivity;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.stub.StubServer;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

	@Test
	public void marketAndClassTabsPageTheirListsAndGoBackToTheTop() throws Exception {
		Stub.start();
		long publisher = OfflineStub.add("/admin/member", "nickName", "集市君", "headImage", "/head.png");
		// Keeps the id of the ninth market. After a reload it is the row opened at position 1, so
		// the newest market comes first.
		long last = 0;
		for (int i = 1; i <= 9; i++) {
			last = OfflineStub.add("/admin/market", "memberId", "" + publisher, "marketTitle", "集市" + i);
		}
		OfflineStub.add("/admin/course", "memberId", "" + publisher, "courseTitle", "陶艺课");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_offline).performClick();
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		PullToRefreshListView markets = (PullToRefreshListView) offline.findViewById(R.id.listview_Offline_Market);
		ListView marketList = markets.getRefreshableView();
		// Page one holds 8 of the 9 markets.
		Stub.until(() -> rows(marketList) == 8);
		toEnd(marketList);
		// Dragging upward from 420 to -400 at the list's end loads the next page: 8 plus 1 makes
		// 9.
		Pull.drag(markets, 420, -400);
		Stub.until(() -> rows(marketList) == 9);
		toEnd(marketList);
		Pull.drag(markets, 420, -400);
		// A third pull finds nothing left and shows the no-more-markets toast.
		Stub.until(() -> "没有更多集市了！".equals(ShadowToast.getTextOfLatestToast()));
		offline.findViewById(R.id.main_img_to_top).performClick();
		// idleFor moves the looper clock 3 s forward so the scroll back to the top can finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, marketList.getFirstVisiblePosition());
		// A downward drag refreshes and goes back to page one.
		Pull.drag(markets, 0, 800);
		Stub.until(() -> rows(marketList) == 8); // page 1 again
		// Position 0 is the header, so position 1 is the first market. The view argument is null.
		marketList.performItemClick(null, 1, 0);
		Intent detail = shadowOf(offline).getNextStartedActivity();
		assertEquals(OfflineMarketDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(last, detail.getLongExtra("market_detail_id", 0));
		assertEquals(publisher, detail.getLongExtra("storeId", 0));

		// The tab strip's first child holds the tab views. Child 1 is the classes tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) offline.findViewById(R.id.offline_tabs)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) offline.findViewById(R.id.offline_viewPager)).getCurrentItem());
		PullToRefreshListView classes = (PullToRefreshListView) offline.findViewById(R.id.listview_creative_class);
		Stub.until(() -> rows(classes.getRefreshableView()) == 1);
		// One class fits on one page, so loading more shows the no-more-classes toast.
		Pull.drag(classes, 420, -400);
		Stub.until(() -> "没有更多课堂了！".equals(ShadowToast.getTextOfLatestToast()));
		OfflineStub.add("/admin/course", "memberId", "" + publisher, "courseTitle", "木工课");
		Pull.drag(classes, 0, 800);
		// A class added after the end is found only by refreshing: 1 plus 1 makes 2.
		Stub.until(() -> rows(classes.getRefreshableView()) == 2);
		offline.findViewById(R.id.main_img_to_top).performClick();

		offline.findViewById(R.id.main_img_to_user).performClick();
		assertEquals(MineLoginActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
		// Once the member is logged in, the same button opens MineActivity instead of the login
		// screen.
		OfflineStub.login("nickName", "小李");
		offline.findViewById(R.id.main_img_to_user).performClick();
		assertEquals(MineActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsWithoutAListOfferRetryAndShowRowsWithoutPictures() throws Exception {
		StubServer stub = Stub.start();
		// Both list calls answer an object with no list in it, which the test expects to surface
		// as a retry.
		stub.on("/api/activitymarket/list.do", request -> "{}");
		stub.on("/api/activitycourse/list.do", request -> "{}");
		OfflineActivity offline = Robolectric.setupActivity(OfflineActivity.class);
		((ViewGroup) ((ViewGroup) offline.findViewById(R.id.offline_tabs)).getChildAt(0)).getChildAt(1).performClick();
		List<View> retries = new ArrayList<>();
		for (Fragment page : offline.getSupportFragmentManager().getFragments()) {
			retries.add(page.getView().findViewById(R.id.load_again));
		}
		// The size check makes sure both pages were found before their retries are checked.
		Stub.until(() -> retries.size() == 2 && retries.stream().allMatch(retry -> retry.getVisibility() == View.VISIBLE));
		// a market and a class whose publisher has no avatar and which have no banner
		stub.on("/api/activitymarket/list.do", request -> "{\"total\":1,\"totalPages\":1,\"entityList\":[{\"marketId\":1,\"marketTitle\":\"集市\"}]}");
		stub.on("/api/activitycourse/list.do", request -> "{\"total\":1,\"totalPages\":1,\"entityList\":[{\"courseId\":2,\"courseTitle\":\"木工课\"}]}");
		retries.forEach(View::performClick);
		String[] titles = {"集市", "木工课"};
		int[] lists = {R.id.listview_Offline_Market, R.id.listview_creative_class};
		for (int i = 0; i < 2; i++) {
			ListView list = ((PullToRefreshListView) offline.findViewById(lists[i])).getRefreshableView();
			Stub.until(() -> rows(list) == 1);
			// Position 1 skips the header row.
			View row = list.getAdapter().getView(1, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.item_offline_list_style3_tv_title)).getText().toString());
		}
	}

	/**
	 * Twenty scrolls of one list height each bring the last row into view.
	 */
	private static void toEnd(ListView list) {
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(list.getHeight());
		}
	}

	/**
	 * Counts only data rows. For example, an adapter count of 10 with one header and one footer
	 * gives 8.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

}
