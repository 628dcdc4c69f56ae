/*
 * Checks the order payment screen, which shows the order number, the subject and the price times
 * the count from its intent extras. WeChat is refused with a toast, and Alipay starts the payment
 * screen with a charge. The payment screen's result is handed back, and the screen shows a
 * cancelled result while the stub server's charge is marked cancelled. The retry button then
 * returns to the order form.
 */
package com.bralalin.activity;

import static com.bralalin.activity.OfflineClassDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	@Test
	public void chargeIsTheAmountTimesTheNumberAndAnUnpaidOrderIsCancelled() throws Exception {
		StubServer stub = Stub.start();
		OfflineStub.login("nickName", "摊主", "mobile", "13833334444", "isMobile", "true");
		Intent order = new Intent().putExtra("订单号", "SN42").putExtra("订单价格", 19.99).putExtra("订单内容", "夜市").putExtra("number", 2);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, order).setup().get();
		assertEquals("SN42", text(pay, R.id.pay_order_sn));
		// The shown amount is price times number: 19.99 × 2 = 39.98.
		assertEquals("39.98", text(pay, R.id.pay_order_amount));
		assertEquals("夜市", text(pay, R.id.pay_order_subject));
		((RadioButton) pay.findViewById(R.id.pay_radio_wechat)).setChecked(true);
		pay.findViewById(R.id.layout_foot_title_tv_submit).performClick();
		// WeChat ends in the not-installed toast, so no charge is started for it and the later
		// charge is the Alipay one.
		assertEquals("您还未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());

		((RadioButton) pay.findViewById(R.id.pay_radio_alipay)).setChecked(true);
		pay.findViewById(R.id.layout_foot_title_tv_submit).performClick();
		// Peeking waits without consuming, so the next call still gets the same started intent.
		Stub.until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		JsonObject charge = JsonParser.parseString(started.intent.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getAsJsonObject();
		// The charge amount is in cents: 39.98 becomes 3998.
		assertEquals(3998, charge.get("amount").getAsInt());
		assertEquals("alipay", charge.get("channel").getAsString());
		assertEquals("SN42", charge.get("order_no").getAsString());

		ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup();
		// The code and intent the payment screen set are passed on unchanged, and the screen reads
		// them as a cancellation.
		shadowOf(pay).receiveResult(started.intent, shadowOf(payment.get()).getResultCode(), shadowOf(payment.get()).getResultIntent());
		assertEquals("支付取消", text(pay, R.id.pay_after_tv_result));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_layout_after).getVisibility());
		Stub.until(() -> stub.table("charges").get(0).get("status").getAsString().equals("cancelled"));
		assertEquals("重新支付", text(pay, R.id.pay_after_tv_apply));
		pay.findViewById(R.id.pay_after_tv_apply).performClick();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_layout_before).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.pay_layout_after).getVisibility());
	}
}
