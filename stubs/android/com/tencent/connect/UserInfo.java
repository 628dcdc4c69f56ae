// Stand-in for the QQ SDK (com.tencent.connect), which is not served: only what the app calls.
// Answers (on the main thread) with the profile of the QQ account signed in on the device (Tencent.account).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject account = Tencent.account;
		final JSONObject profile = new JSONObject();
		try {
			if (account != null) {
				profile.put("ret", 0).put("nickname", account.optString("nickname"))
						.put("figureurl_qq_2", account.optString("figureurl_qq_2")).put("city", account.optString("city"));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					listener.onError(new UiError());
				} else {
					listener.onComplete(profile);
				}
			}
		});
	}
}
