// Stand-in for the Ping++ SDK (com.pingplusplus.android), which is not served: only what the app calls.
// No payment app is here, so it takes the charge and answers unpaid: RESULT_OK with pay_result "cancel".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent result = new Intent();
		result.putExtra("pay_result", charge == null ? "invalid" : "cancel");
		setResult(RESULT_OK, result);
		finish();
	}
}
