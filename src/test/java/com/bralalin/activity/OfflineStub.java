package com.bralalin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bralalin.Stub;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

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
}
