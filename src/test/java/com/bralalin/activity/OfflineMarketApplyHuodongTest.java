/*
 * Runs the same gate order as the class sign-up, but for a market's visitor sign-up through the
 * huodong button: login first, then a bound phone, then OfflineMarketApplyHuodongActivity.
 * Submitting that screen goes to MineApplyActivity when visitors join free, and to PayActivity
 * when isUserPrice is set. Unlike the class flow, this test also checks the toast shown when no
 * phone is bound. The detail helper builds the market screen with storeId 0 and waits for its
 * title.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OfflineClassDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.mineActivity.MineApplyActivity;
import com.bralalin.mineActivity.MineLoginActivity;
import com.bralalin.mineActivity.MineSMSPhoneActivity;
import com.bralalin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class OfflineMarketApplyHuodongTest {

	@Test
	public void joiningAnActivityNeedsLoginAndPhoneThenGoesToMySignUpsOrPayment() throws Exception {
		StubServer stub = Stub.start();
		long owner = OfflineStub.add("/admin/member", "nickName", "集市君");
		long free = OfflineStub.add("/admin/market", "memberId", "" + owner, "marketTitle", "免费市集");
		// The paid market takes its price from userPrice, which flows to the confirm screen as
		// text and to the pay intent as a double.
		long paid = OfflineStub.add("/admin/market", "memberId", "" + owner, "marketTitle", "夜市", "isUserPrice", "true", "userPrice", "20.0");
		ActivityController<OfflineMarketDetailActivity> controller = detail(free);
		OfflineMarketDetailActivity detail = controller.get();
		detail.findViewById(R.id.offline_market_detail_tv_huodong).performClick();
		assertEquals("请先登录哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(MineLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		long me = OfflineStub.login("nickName", "小王", "mobile", "13822223333");
		// Resuming makes the screen read the login that was just created.
		controller.pause().resume();
		detail.findViewById(R.id.offline_market_detail_tv_huodong).performClick();
		Stub.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(MineSMSPhoneActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The bind-phone toast appears together with the start of the SMS screen.
		assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

		// Binding the phone on the server lets the next tap reach the confirm screen.
		stub.members.get(me).addProperty("isMobile", true);
		OfflineMarketApplyHuodongActivity apply = OfflineStub.apply(detail, R.id.offline_market_detail_tv_huodong, OfflineMarketApplyHuodongActivity.class);
		assertEquals("活动免费", text(apply, R.id.offline_apply_show_info_tv_price));
		assertEquals("集市报活动", text(apply, R.id.offline_apply_show_info_tv_content));
		assertEquals("小王", text(apply, R.id.offline_apply_show_info_tv_nickname));
		assertEquals(MineApplyActivity.class.getName(), OfflineStub.submit(apply).getComponent().getClassName());

		// A new detail screen is built for the paid market, while the old controller stays on the
		// free one.
		OfflineMarketApplyHuodongActivity paidApply = OfflineStub.apply(detail(paid).get(), R.id.offline_market_detail_tv_huodong, OfflineMarketApplyHuodongActivity.class);
		assertEquals("20.0", text(paidApply, R.id.offline_apply_show_info_tv_price));
		Intent pay = OfflineStub.submit(paidApply);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(20.0, pay.getDoubleExtra("订单价格", 0), 0);
		assertEquals("夜市", pay.getStringExtra("订单内容"));
	}

	private static ActivityController<OfflineMarketDetailActivity> detail(long market) throws Exception {
		Intent intent = new Intent().putExtra("market_detail_id", market).putExtra("storeId", 0L);
		ActivityController<OfflineMarketDetailActivity> controller = Robolectric.buildActivity(OfflineMarketDetailActivity.class, intent).setup();
		Stub.until(() -> !text(controller.get(), R.id.offline_market_detail_tv_title).isEmpty());
		return controller;
	}

}
