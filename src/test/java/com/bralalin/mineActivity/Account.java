package com.bralalin.mineActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bralalin.Stub;
import com.bralalin.factory.BralalinApplication;

import org.robolectric.RuntimeEnvironment;

/** The account tests' shared steps: a logged-in member, typing, the latest popup, an SMS code. */
class Account {

	static BralalinApplication app() {
		return (BralalinApplication) RuntimeEnvironment.getApplication();
	}

	/** A member on the stub, logged in as the login screen leaves it (its id and nick name in sp). */
	static long loggedIn(String... fields) throws Exception {
		return Stub.login(fields);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** A view of the popup shown last. */
	static View inPopup(int id) {
		return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static void clickInPopup(int id) {
		inPopup(id).performClick();
	}

	/** The code the app sent to the number through the SMS service. */
	static String smsCode(String mobile) throws Exception {
		String[] code = { "" };
		Stub.until(() -> {
			try {
				return !(code[0] = Stub.admin("/admin/sms", "mobile", mobile)).isEmpty();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return code[0];
	}
}
