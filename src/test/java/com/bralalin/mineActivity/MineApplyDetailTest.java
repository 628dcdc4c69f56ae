/*
 * Exercises the sign-up detail screen for each enroll type against the stub server. Enrollments
 * are written straight into the stub's tables, and each screen is opened through open(), which
 * waits for the server data to fill in. The free market sign-up hides its button bar, and the
 * stall shows its paid fields. The unpaid course goes through PayActivity to the payment SDK's
 * activity, whose result is fed back as a cancel, so the sign-up stays unpaid. Closing it through
 * the confirm popup must set the stored record's state to 2.
 */
package com.bralalin.mineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.bralalin.activity.PayActivity;
import com.bralalin.stub.StubServer;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineApplyDetailTest {

	@Test
	public void detailOfEachKindPayAnUnpaidOneCloseOne() throws Exception {
		StubServer stub = Stub.start();
		// owner is a second member who owns the course and market; me is the logged-in member
		// whose sign-ups the screen shows.
		long owner = MineApplyData.member(stub, "老师", null), me = MineApplyData.login();
		long course = MineApplyData.row(stub, "courses", owner, "courseTitle", "陶艺课").get("id").getAsLong();
		long market = MineApplyData.row(stub, "markets", owner, "marketTitle", "周末集市").get("id").getAsLong();
		// States and prices per kind: course state 0 at 20, market activity state 3 at 0, stall
		// state 1 at 15.
		JsonObject unpaid = MineApplyData.enroll(stub, "courseUser", me, course, 0, 20);
		JsonObject free = MineApplyData.enroll(stub, "marketUser", me, market, 3, 0);
		JsonObject stall = MineApplyData.enroll(stub, "seller", me, market, 1, 15);
		// These stall fields are added after enroll() has already put the object into the stub's
		// table, and the screen is expected to see them.
		stall.addProperty("boothNum", "2");
		stall.addProperty("boothName", "小摊");
		stall.addProperty("productCategory", 2);
		stall.addProperty("payType", "alipay");
		stall.addProperty("payDate", System.currentTimeMillis());

		MineApplyDetailActivity detail = open(free, "marketUser");
		assertEquals("报名-集市活动", text(detail, R.id.tv_title));
		assertEquals("活动免费", text(detail, R.id.mine_apply_detail_tv_payState));
		assertEquals(View.GONE, detail.findViewById(R.id.mine_apply_detail_layout_btn).getVisibility());

		detail = open(stall, "seller");
		assertEquals("已付款", text(detail, R.id.mine_apply_detail_tv_payState));
		// The expected 30.0 is twice the enrolled price of 15, with boothNum set to 2.
		assertEquals("付款金额：30.0元", text(detail, R.id.mine_apply_detail_tv_paymoney));
		assertEquals("付款方式：支付宝", text(detail, R.id.mine_apply_detail_tv_payway));
		assertEquals("作品类别：手工作品", text(detail, R.id.mine_apply_detail_tv_mine_tanweitype));

		detail = open(unpaid, "courseUser");
		assertEquals("陶艺课", text(detail, R.id.mine_apply_detail_tv_title));
		assertEquals("未付款", text(detail, R.id.mine_apply_detail_tv_payState));
		detail.findViewById(R.id.mine_apply_detail_tv_paybtn).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Order number is "SN" plus the enrollId, as enroll() builds orderNo; price 20.0 and a
		// count of 1 must come along as extras.
		assertEquals("SN" + unpaid.get("enrollId"), pay.getStringExtra("订单号"));
		assertEquals(20.0, pay.getDoubleExtra("订单价格", 0), 0);
		assertEquals(1, pay.getIntExtra("number", 0));
		PayActivity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		((RadioButton) payment.findViewById(R.id.pay_radio_alipay)).setChecked(true);
		payment.findViewById(R.id.layout_foot_title_tv_submit).performClick();
		// The next activity starts only after the submit's server round trip; peek leaves the
		// intent queued for the get below.
		Stub.until(() -> shadowOf(payment).peekNextStartedActivity() != null);
		Intent charge = shadowOf(payment).getNextStartedActivity();
		// The SDK activity is only created, and the result it holds by then is handed back to
		// PayActivity as its activity result.
		PaymentActivity payApp = Robolectric.buildActivity(PaymentActivity.class, charge).create().get();
		shadowOf(payment).receiveResult(charge, shadowOf(payApp).getResultCode(), shadowOf(payApp).getResultIntent());
		TextView result = (TextView) payment.findViewById(R.id.pay_after_tv_result);
		Stub.until(() -> result.getText().toString().equals("支付取消"));
		// Reopening reloads the record from the stub, which must still read unpaid after the
		// cancel.
		detail = open(unpaid, "courseUser");
		assertEquals("未付款", text(detail, R.id.mine_apply_detail_tv_payState));

		detail.findViewById(R.id.mine_apply_detail_tv_closebtn).performClick();
		View confirm = MineApplyData.popup().getContentView();
		assertEquals("确定关闭么", ((TextView) confirm.findViewById(R.id.pop_tv_title)).getText().toString());
		confirm.findViewById(R.id.pop_tv_OK).performClick();
		// A final copy for the lambda, since detail is reassigned above.
		MineApplyDetailActivity closing = detail;
		Stub.until(() -> text(closing, R.id.mine_apply_detail_tv_payState).equals("已关闭"));
		// unpaid is the object held in the stub's table, so the close request's state change is
		// visible on it directly.
		assertEquals(2, unpaid.get("state").getAsInt());
	}

	/**
	 * Passes the enroll id and type as extras; tanwei is true only for the seller type.
	 */
	private static MineApplyDetailActivity open(JsonObject enroll, String type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineApplyDetailActivity.class)
				.putExtra("报名详情ID", enroll.get("enrollId").getAsLong()).putExtra("报名信息类型", type)
				.putExtra("tanwei", type.equals("seller"));
		MineApplyDetailActivity detail = Robolectric.buildActivity(MineApplyDetailActivity.class, intent).setup().get();
		// setup returns before the server replies; a non-empty order number marks the data as
		// loaded.
		Stub.until(() -> !text(detail, R.id.mine_apply_detail_tv_order).isEmpty());
		return detail;
	}

	private static String text(MineApplyDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
