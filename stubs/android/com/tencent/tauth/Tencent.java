// Stand-in for the QQ SDK (com.tencent.tauth), which is not served: only what the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Accepts every share at once (the listener hears onComplete); what was shared is kept in {@link #shared}, newest last. */
public class Tencent {

	public static final List<Bundle> shared = new ArrayList<>();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared.add(params);
		listener.onComplete(null);
	}
}
