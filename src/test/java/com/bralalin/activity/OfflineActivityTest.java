package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralalin.Pull;
import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.mineActivity.MineActivity;
import com.bralalin.mineActivity.MineLoginActivity;
import com.dp.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

	@Test
	public void marketAndClassTabsPageTheirListsAndGoBackToTheTop() throws Exception {
		Stub.start();
		long publisher = OfflineStub.add("/admin/member", "nickName", "集市君", "headImage", "/head.png");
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
		Stub.until(() -> rows(marketList) == 8);
		toEnd(marketList);
		Pull.drag(markets, 420, -400);
		Stub.until(() -> rows(marketList) == 9);
		toEnd(marketList);
		Pull.drag(markets, 420, -400);
		Stub.until(() -> "没有更多集市了！".equals(ShadowToast.getTextOfLatestToast()));
		offline.findViewById(R.id.main_img_to_top).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, marketList.getFirstVisiblePosition());
		Pull.drag(markets, 0, 800);
		Stub.until(() -> rows(marketList) == 8); // page 1 again
		marketList.performItemClick(null, 1, 0);
		Intent detail = shadowOf(offline).getNextStartedActivity();
		assertEquals(OfflineMarketDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(last, detail.getLongExtra("market_detail_id", 0));
		assertEquals(publisher, detail.getLongExtra("storeId", 0));

		ViewGroup tabs = (ViewGroup) ((ViewGroup) offline.findViewById(R.id.offline_tabs)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) offline.findViewById(R.id.offline_viewPager)).getCurrentItem());
		PullToRefreshListView classes = (PullToRefreshListView) offline.findViewById(R.id.listview_creative_class);
		Stub.until(() -> rows(classes.getRefreshableView()) == 1);
		Pull.drag(classes, 420, -400);
		Stub.until(() -> "没有更多课堂了！".equals(ShadowToast.getTextOfLatestToast()));
		OfflineStub.add("/admin/course", "memberId", "" + publisher, "courseTitle", "木工课");
		Pull.drag(classes, 0, 800);
		Stub.until(() -> rows(classes.getRefreshableView()) == 2);
		offline.findViewById(R.id.main_img_to_top).performClick();

		offline.findViewById(R.id.main_img_to_user).performClick();
		assertEquals(MineLoginActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
		OfflineStub.login("nickName", "小李");
		offline.findViewById(R.id.main_img_to_user).performClick();
		assertEquals(MineActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}

	private static void toEnd(ListView list) {
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(list.getHeight());
		}
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

}
