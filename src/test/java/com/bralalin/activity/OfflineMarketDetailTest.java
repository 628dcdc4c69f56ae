/*
 * Checks OfflineMarketDetailActivity for a market that takes both kinds of sign-up. It covers the
 * stall (tanwei) section with its price, limit and deadline, the visitor section, the description
 * images and the owner card. It also checks the two tabs, whose labels carry the visitor and
 * seller counts and whose lists fill from the server. The more button opens
 * OfflineApplyAllListActivity for whichever tab is selected. The second test makes the detail
 * request fail and checks that both sign-up buttons come back enabled with the network toast,
 * first while the sign-up calls succeed and then after they are made to throw.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OfflineClassDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.dp.utils.DateChangeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineMarketDetailTest {

	@Test
	public void marketDetailShowsItsSectionsAndBothSignUpTabs() throws Exception {
		Stub.start();
		long owner = OfflineStub.add("/admin/member", "nickName", "集市君", "area", "苏州");
		long stallEnd = System.currentTimeMillis() + 86400000L;
		// The seller price is on and the visitor price is off, so the stall line shows a price and
		// a limit while the visitor line shows only its limit. With three descriptions, the third
		// image slot is visible.
		long market = OfflineStub.add("/admin/market", "memberId", "" + owner, "marketTitle", "周末手作市集",
				"isSellerPrice", "true", "sellerPrice", "80.0", "marketSellerLimit", "30", "sellerEnrollTime", "" + stallEnd,
				"isUserPrice", "false", "marketUserLimit", "200", "introduction", "手作与美食",
				"marketDesc", "/m1.png,400*300;/m2.png,400*300;/m3.png,400*300");
		// Three visitors and one seller are enrolled, so the two tabs carry different counts, 3
		// and 1.
		for (int i = 1; i <= 3; i++) {
			long member = OfflineStub.add("/admin/member", "nickName", "游客" + i, "mobile", "1370000000" + i);
			Stub.admin("/api/enroll/userAdd.do", "memberId", "" + member, "marketId", "" + market);
		}
		long seller = OfflineStub.add("/admin/member", "nickName", "摊主", "mobile", "13600000000");
		Stub.admin("/api/enroll/sellerAdd.do", "memberId", "" + seller, "marketId", "" + market, "boothNum", "2",
				"boothName", "小摊", "productCategory", "1", "isPowerSupply", "false");
		Intent intent = new Intent().putExtra("market_detail_id", market).putExtra("storeId", owner);
		ActivityController<OfflineMarketDetailActivity> controller = Robolectric.buildActivity(OfflineMarketDetailActivity.class, intent).setup();
		OfflineMarketDetailActivity detail = controller.get();
		Stub.until(() -> text(detail, R.id.offline_market_detail_tv_title).equals("周末手作市集"));
		assertEquals(DateChangeUtils.getDateToString2(stallEnd), text(detail, R.id.offline_market_detail_tv_tanwei_stop_time));
		assertEquals("摊位 ￥80.0  /  限额 30", text(detail, R.id.offline_market_detail_tv_tanwei_price_limit));
		assertEquals("活动限额 200", text(detail, R.id.offline_market_detail_tv_huodong_price_limit));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.offline_market_detail_diver).getVisibility());
		assertEquals("手作与美食", text(detail, R.id.offline_market_detail_tv_introduction));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.offline_market_detail_img_desc3).getVisibility());
		assertEquals("集市君", text(detail, R.id.offline_market_detail_tv_member_nickname));
		assertEquals("苏州", text(detail, R.id.offline_market_detail_tv_city));
		// The first child of the tab strip is the row of tab views; index 0 is the visitor tab and
		// index 1 is the seller tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.offline_details_tabs)).getChildAt(0);
		assertEquals("活动报名 ( 3 )", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("商家报名 ( 1 )", ((TextView) tabs.getChildAt(1)).getText().toString());
		ListView users = (ListView) detail.findViewById(R.id.listViewLeft);
		Stub.until(() -> users.getAdapter().getCount() == 3);

		// Switching to the seller tab fills the right-hand list, and the more button then opens
		// the seller list.
		tabs.getChildAt(1).performClick();
		ListView sellers = (ListView) detail.findViewById(R.id.listViewRight);
		Stub.until(() -> sellers.getAdapter().getCount() == 1);
		detail.findViewById(R.id.offline_market_detail_img_addmore).performClick();
		OfflineApplyAllListActivity all = Robolectric.buildActivity(OfflineApplyAllListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("集市商家报名列表", text(all, R.id.tv_title));
		ListView list = (ListView) all.findViewById(R.id.listView_offlineApply);
		Stub.until(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("摊主", ((TextView) row.findViewById(R.id.item_market_detail_banner_left_text_name)).getText().toString());

		// Switching back to the visitor tab makes the more button open the visitor list, so the
		// selected tab decides which list opens.
		tabs.getChildAt(0).performClick();
		detail.findViewById(R.id.offline_market_detail_img_addmore).performClick();
		OfflineApplyAllListActivity visitors = Robolectric.buildActivity(OfflineApplyAllListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView visitorList = (ListView) visitors.findViewById(R.id.listView_offlineApply);
		Stub.until(() -> visitorList.getAdapter().getCount() == 3);

		// the recreated screen's tabs list the same market's sign-ups
		OfflineMarketDetailActivity recreated = controller.recreate().get();
		// Both lists must fill again after recreate, because the recreated screen reloads from the
		// market id in its intent.
		Stub.until(() -> ((ListView) recreated.findViewById(R.id.listViewLeft)).getAdapter().getCount() == 3
				&& ((ListView) recreated.findViewById(R.id.listViewRight)).getAdapter().getCount() == 1);
	}

	@Test
	public void signUpButtonsWorkAgainAfterTheDetailOrTheirOwnRequestFailed() throws Exception {
		StubServer stub = Stub.start();
		long market = OfflineStub.add("/admin/market", "memberId", "0", "marketTitle", "夜市");
		long me = OfflineStub.login("nickName", "摊主", "mobile", "13833334444", "isMobile", "true");
		// Records a stall qualification for this member, so in the first round the seller sign-up
		// is not refused for lacking one.
		Stub.admin("/admin/marketEnroll", "memberId", "" + me);
		// Detail loading fails before the screen is built, so both buttons run with no market data
		// loaded.
		stub.on("/api/activitymarket/findById.do", request -> { throw new IllegalStateException("down"); });
		Intent intent = new Intent().putExtra("market_detail_id", market).putExtra("storeId", 0L);
		OfflineMarketDetailActivity detail = Robolectric.buildActivity(OfflineMarketDetailActivity.class, intent).setup().get();
		// The detail failure toast lacks the final mark that the sign-up failure toast in the loop
		// carries, so the two messages can be told apart.
		Stub.until(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		// first the server allows both sign-ups with no detail loaded, then both sign-up calls fail
		for (int round = 0; round < 2; round++) {
			for (int id : new int[]{R.id.offline_market_detail_tv_huodong, R.id.offline_market_detail_tv_tanwei}) {
				View button = detail.findViewById(id);
				button.performClick();
				// Each button is disabled during its request; once it is enabled again, the
				// request has finished and the button can be tapped again.
				Stub.until(button::isEnabled);
				assertEquals("网络不给力！", ShadowToast.getTextOfLatestToast());
				// Neither failure starts any screen.
				assertNull(shadowOf(detail).getNextStartedActivity());
			}
			// For the second round, both sign-up endpoints throw.
			stub.on("/api/activitymarket/user.do", request -> { throw new IllegalStateException("down"); });
			stub.on("/api/activitymarket/seller.do", request -> { throw new IllegalStateException("down"); });
		}
	}
}
