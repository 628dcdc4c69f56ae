/*
 * Opens the booth payment screen from the home screen and checks that submit reports the fixed
 * amount and the chosen channel in a toast. The toast names Alipay before any choice is made, and
 * WeChat after the WeChat button is checked.
 */
package com.bralalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTanweiTest {

	@Test
	public void boothPaymentShowsAmountAndChannelMessage() throws Exception {
		Stub.start();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_pay_tanwei).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		PayTanweiActivity pay = Robolectric.buildActivity(PayTanweiActivity.class, intent).setup().get();
		assertEquals("345.0", ((TextView) pay.findViewById(R.id.pay_tanwei_money)).getText().toString());
		// Submitting with no button checked yields the Alipay toast, so Alipay is the default.
		pay.findViewById(R.id.layout_foot_title_tv_submit).performClick();
		assertEquals("支付宝付款:345.0元", ShadowToast.getTextOfLatestToast());
		((RadioButton) pay.findViewById(R.id.pay_radio_wechat)).setChecked(true);
		pay.findViewById(R.id.layout_foot_title_tv_submit).performClick();
		assertEquals("微信付款:345.0元", ShadowToast.getTextOfLatestToast());
	}
}
