package com.bralalin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralalin.R;
import com.bralalin.Stub;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Steps the offline tests share: a logged-in member, a class or a market on the stub, the popup on screen. */
class OfflineStub {

	/** A member made on the stub (name/value pairs) and logged in as the login screen does, nothing picked yet; gives its id. */
	static long login(String... fields) throws Exception {
		return Stub.login(fields);
	}

	/** An /admin call that makes a row (a member, class or market); gives its id. */
	static long add(String path, String... fields) throws Exception {
		return JsonParser.parseString(Stub.admin(path, fields)).getAsJsonObject().get("id").getAsLong();
	}

	/** The content of the popup shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the sign-up button of a detail screen and opens the confirm screen it starts. */
	static <T extends Activity> T apply(Activity detail, int button, Class<T> screen) throws Exception {
		detail.findViewById(button).performClick();
		Stub.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(screen, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	/** Submits a sign-up and gives the screen it goes to after its pause. */
	static Intent submit(Activity apply) throws Exception {
		apply.findViewById(R.id.layout_foot_title_tv_submit).performClick();
		TextView state = (TextView) popup().findViewById(R.id.pop_upload_info_tv_show);
		Stub.until(() -> state.getText().toString().equals("信息已提交"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(apply.isFinishing());
		return shadowOf(apply).getNextStartedActivity();
	}
}
