/*
 * Opens the originals screen from the main screen and checks that each of the four category tabs
 * lists its own works, newest first, with the author's name. It then pages through the first
 * category, logs in through a like, and recreates the screen. Paging works like this: a first page
 * of eight, a pull up to reach nine, a second pull up that reports the end, and a pull down back
 * to eight. A like while logged out starts the login. After a login result, the list reloads to
 * show the member's like without duplicating rows.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OriginalBrowseTest {

	@Test
	public void eachCategoryListsItsWorksPageByPage() throws Exception {
		Stub.start();
		long author = member("小林");
		// Nine works in category 1 are one more than the eight-row first page, so exactly one pull
		// up loads more.
		for (int i = 1; i <= 9; i++) {
			work(author, 1, "木雕" + i);
		}
		long spoon = work(author, 2, "木勺");
		work(author, 3, "围巾");
		work(author, 4, "桂花糕");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_original).performClick();
		OriginalActivity original = next(main, OriginalActivity.class);
		ViewPager pager = (ViewPager) original.findViewById(R.id.viewPager_original);
		ViewGroup tabs = (ViewGroup) original.findViewById(R.id.tabs_original);
		// The expected first title per tab, indexed by tab. Tab 0 shows category 1, whose newest
		// work is "木雕9", so lists put the newest first.
		String[] first = {"木雕9", "木勺", "围巾", "桂花糕"};
		// Goes from the last tab down so the loop ends on tab 0, which the paging checks below
		// use.
		for (int tab = 3; tab >= 0; tab--) {
			tabs.getChildAt(tab).performClick();
			assertEquals(tab, pager.getCurrentItem());
			Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
			ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.original_listview)).getRefreshableView();
			Stub.until(() -> rows(list) > 0 && row(list, 0) != null);
			assertEquals(first[tab], ((TextView) row(list, 0).findViewById(R.id.tv_item_original_title)).getText().toString());
			assertEquals("小林", ((TextView) row(list, 0).findViewById(R.id.tv_nickname)).getText().toString());
		}
		Fragment art = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
		PullToRefreshListView ptr = (PullToRefreshListView) art.getView().findViewById(R.id.original_listview);
		ListView list = ptr.getRefreshableView();
		assertEquals(8, rows(list));
		pullUp(ptr, list);
		Stub.until(() -> rows(list) == 9 && !ptr.isRefreshing());
		pullUp(ptr, list);
		// A second pull up finds nothing more, so the end-of-list toast appears and refreshing
		// stops.
		Stub.until(() -> "啊噢，到底了".equals(ShadowToast.getTextOfLatestToast()) && !ptr.isRefreshing());
		// A pull-down refresh reloads from the first page, leaving eight rows instead of nine.
		ptr.setRefreshing();
		Stub.until(() -> rows(list) == 8 && !ptr.isRefreshing());

		// a like logged out opens the login; back logged in, the list reloads for the member without doubling
		ListView hand = tab(original, 1).getRefreshableView();
		row(hand, 0).findViewById(R.id.rl_original_favorite).performClick();
		// The login intent is kept so a result can be returned for it below.
		Intent toLogin = shadowOf(original).getNextStartedActivity();
		long visitor = member("访客");
		// The like is stored before the login result. The reload that follows must then show it as
		// already liked.
		like(visitor, spoon);
		login(visitor, "访客");
		shadowOf(original).receiveResult(toLogin, Activity.RESULT_OK, null);
		Stub.until(() -> row(hand, 0) != null
				&& resource((ImageView) row(hand, 0).findViewById(R.id.img_item_original_favorite)) == R.drawable.common_smriti_favourite_yellow);
		// Category 2 has one work, so one row proves the reload replaced the list rather than
		// appending to it.
		assertEquals(1, rows(hand));

		// recreated, each category lists its works again, with the member's like
		OriginalActivity recreated = Robolectric.buildActivity(OriginalActivity.class).setup().recreate().get();
		for (int tab = 0; tab < 4; tab++) {
			ListView again = tab(recreated, tab).getRefreshableView();
			Stub.until(() -> rows(again) > 0 && row(again, 0) != null);
		}
		assertEquals(R.drawable.common_smriti_favourite_yellow,
				resource((ImageView) row(tab(recreated, 1).getRefreshableView(), 0).findViewById(R.id.img_item_original_favorite)));
		// Nothing is asserted here. Tapping the back-to-top button on a recreated screen just must
		// not throw.
		recreated.findViewById(R.id.main_img_to_top).performClick();
	}
}
