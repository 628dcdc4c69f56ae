/*
 * Walks the tip flow from a work's detail screen. The tip screen rejects an empty amount and a too
 * large one, then a WeChat tip of 5 builds a charge and starts the payment screen for a result.
 * That payment screen finishes at once with RESULT_OK, and its result is handed back to the tip
 * screen. The tip screen then shows the cancelled result and the stub server marks the charge
 * cancelled. Retrying brings the amount form back.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OriginalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.stub.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OriginalTipTest {

	@Test
	public void theTipIsChargedAnsweredUnpaidAndCancelled() throws Exception {
		StubServer stub = Stub.start();
		long work = work(member("小林"), 1, "木雕");
		login(member("访客"), "访客");
		OriginalDetailActivity detail = Robolectric.buildActivity(OriginalDetailActivity.class,
				new Intent().putExtra("good_id", work)).setup().get();
		Stub.until(() -> detail.findViewById(R.id.rl_success).isShown());
		detail.findViewById(R.id.scroll_original_detail).findViewById(R.id.img_original_enjoy).performClick();
		OriginalDetailEnjoyActivity enjoy = next(detail, OriginalDetailEnjoyActivity.class);
		enjoy.findViewById(R.id.countersign).performClick();
		assertEquals("请填写打赏金额", ShadowToast.getTextOfLatestToast());
		((EditText) enjoy.findViewById(R.id.edt_money)).setText("99999999999");
		// An eleven-digit amount is refused with a different toast than the empty one, so the
		// check covers the value and not only its presence.
		enjoy.findViewById(R.id.countersign).performClick();
		assertEquals("请填写正确的打赏金额", ShadowToast.getTextOfLatestToast());
		enjoy.findViewById(R.id.rl_wechat).performClick();
		assertEquals(R.drawable.common_point_checked, resource((ImageView) enjoy.findViewById(R.id.img_wechat)));
		((EditText) enjoy.findViewById(R.id.edt_money)).setText("5");
		enjoy.findViewById(R.id.countersign).performClick();
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// The one-slot array lets the lambda keep the intent it polled. The wait also requires
		// request code 111, so an unrelated started activity is not taken.
		Stub.until(() -> (started[0] = shadowOf(enjoy).getNextStartedActivityForResult()) != null && started[0].requestCode == 111);
		JsonObject charge = JsonParser.parseString(started[0].intent.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getAsJsonObject();
		assertEquals("P" + work, charge.get("order_no").getAsString());
		// The amount is sent in the smallest unit, so 5 entered becomes 5 × 100 = 500. The order
		// number is "P" followed by the work id.
		assertEquals(500, charge.get("amount").getAsInt());
		assertEquals("wx", charge.get("channel").getAsString());

		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started[0].intent).setup().get();
		assertTrue(payment.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
		// The result is delivered with the request intent, which the shadow matches to the pending
		// request.
		shadowOf(enjoy).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(payment).getResultIntent());
		assertEquals("支付取消", ((TextView) enjoy.findViewById(R.id.pay_after_tv_result)).getText().toString());
		assertFalse(enjoy.findViewById(R.id.pay_layout_before).isShown());
		// The status change is polled, since the screen reports the cancellation to the stub
		// server after showing it.
		Stub.until(() -> "cancelled".equals(stub.table("charges").get(0).get("status").getAsString()));
		enjoy.findViewById(R.id.pay_after_tv_apply).performClick();
		assertTrue(enjoy.findViewById(R.id.pay_layout_before).isShown());
	}
}
