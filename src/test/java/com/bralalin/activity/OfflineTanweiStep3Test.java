/*
 * Drives a stall booking from a market's detail screen to payment against the stub server. The
 * data is seeded through OfflineStub and Stub, and each asynchronous load is awaited with
 * Stub.until before the test asserts on toasts, started intents and the stored enrol record. The
 * first tap on the stall button opens OfflineTanweiNewActivity with a toast. Once the member has a
 * marketEnroll record, the tap opens the step-3 form instead. The form is then checked field by
 * field, submitted, and must hand over to PayActivity.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OfflineClassDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineTanweiStep3Test {

	@Test
	public void bookingAStallNeedsTheQualificationThenPaysForTheCount() throws Exception {
		StubServer stub = Stub.start();
		long owner = OfflineStub.add("/admin/member", "nickName", "集市君");
		// The seller price 80.0 here is the order price PayActivity receives later. The test
		// expects it unchanged even though three stalls are chosen, so it is not multiplied by the
		// count.
		long market = OfflineStub.add("/admin/market", "memberId", "" + owner, "marketTitle", "夜市", "isSellerPrice", "true", "sellerPrice", "80.0");
		long me = OfflineStub.login("nickName", "摊主", "mobile", "13833334444", "isMobile", "true");
		Intent intent = new Intent().putExtra("market_detail_id", market).putExtra("storeId", owner);
		ActivityController<OfflineMarketDetailActivity> controller = Robolectric.buildActivity(OfflineMarketDetailActivity.class, intent).setup();
		OfflineMarketDetailActivity detail = controller.get();
		// The detail loads from the stub asynchronously. Waiting for the title means the market
		// has arrived before the stall button is tapped.
		Stub.until(() -> text(detail, R.id.offline_market_detail_tv_title).equals("夜市"));
		detail.findViewById(R.id.offline_market_detail_tv_tanwei).performClick();
		// peekNextStartedActivity leaves the intent queued. The getNextStartedActivity call below
		// removes it, so the wait after the second tap only sees the new start.
		Stub.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(OfflineTanweiNewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("摊主资格审核通过后才能抢摊位", ShadowToast.getTextOfLatestToast());

		// This enrol record for the logged-in member is the only change between the two taps, and
		// it switches the target screen.
		Stub.admin("/admin/marketEnroll", "memberId", "" + me);
		detail.findViewById(R.id.offline_market_detail_tv_tanwei).performClick();
		Stub.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		OfflineTanweiStep3Activity step = Robolectric.buildActivity(OfflineTanweiStep3Activity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// The form reports missing fields one toast at a time, in order: number first, then type,
		// then name.
		step.findViewById(R.id.offline_tanwei_tv_next_btn).performClick();
		assertEquals("请选择数量", ShadowToast.getTextOfLatestToast());
		step.findViewById(R.id.offline_tanwei_layout_number).performClick();
		((ListView) OfflineStub.popup().findViewById(R.id.pop_tanwei_choose_listView)).performItemClick(null, 2, 2);
		step.findViewById(R.id.offline_tanwei_tv_next_btn).performClick();
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		step.findViewById(R.id.offline_tanwei_layout_type).performClick();
		((ListView) OfflineStub.popup().findViewById(R.id.pop_tanwei_choose_listView)).performItemClick(null, 3, 3);
		// The type chosen at position 3 displays as the category text and is stored as
		// productCategory 4, one more than its list position.
		assertEquals("3", text(step, R.id.offline_tanwei_number));
		assertEquals("美食", text(step, R.id.offline_tanwei_type));
		step.findViewById(R.id.offline_tanwei_tv_next_btn).performClick();
		assertEquals("请填写摊位名称", ShadowToast.getTextOfLatestToast());
		((EditText) step.findViewById(R.id.offline_tanwei_name)).setText("阿婆糕点");
		step.findViewById(R.id.offline_tanwei_radio_yes).performClick();
		// The upload popup appears on submit, and its status text is polled until it reports the
		// information as submitted.
		step.findViewById(R.id.offline_tanwei_tv_next_btn).performClick();
		TextView state = (TextView) OfflineStub.popup().findViewById(R.id.pop_upload_info_tv_show);
		Stub.until(() -> state.getText().toString().equals("信息已提交"));
		// Advances the main looper clock by 1.6 s so that work posted with a delay after
		// submission runs before finishing and the pay intent are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(step.isFinishing());
		Intent pay = shadowOf(step).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(80.0, pay.getDoubleExtra("订单价格", 0), 0);
		// The default of 1 means a missing "number" extra fails this check instead of passing by
		// accident.
		assertEquals(3, pay.getIntExtra("number", 1));
		// The first record in the stub's enrolls table is the one this submission created. It
		// holds the name, the category index plus one, and the power-supply choice.
		JsonObject booked = stub.table("enrolls").get(0);
		assertEquals("阿婆糕点", booked.get("boothName").getAsString());
		assertEquals(4, booked.get("productCategory").getAsInt());
		assertEquals(true, booked.get("isPowerSupply").getAsBoolean());
	}
}
