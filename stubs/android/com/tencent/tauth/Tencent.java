// Stand-in for the QQ SDK (com.tencent.tauth), which is not served: only what the app calls.
// Sign-in answers the listener at once (on the main thread) for the QQ account signed in on the device (account):
// its openid and a token; with no account it fails (onError).
// Shares are accepted at once (the listener hears onComplete) and kept in shared, newest last.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

	/** The QQ account signed in on the device: openid, nickname, figureurl_qq_2, city; null when none is. */
	public static JSONObject account;

	public static final List<Bundle> shared = new ArrayList<>();

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject signedIn = account;
		final JSONObject answer = new JSONObject();
		try {
			if (signedIn != null) {
				answer.put("ret", 0).put("openid", signedIn.getString("openid"))
						.put("access_token", "qqtoken" + System.currentTimeMillis()).put("expires_in", "7776000");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (signedIn == null) {
					listener.onError(new UiError());
				} else {
					listener.onComplete(answer);
				}
			}
		});
		return 0;
	}

	/** The stand-in keeps no session: the profile it gives needs no token. */
	public void setAccessToken(String accessToken, String expiresIn) {
	}

	public void setOpenId(String openId) {
	}

	public QQToken getQQToken() {
		return token;
	}

	/** The stand-in's sign-in answers directly, never through an activity result. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared.add(params);
		listener.onComplete(null);
	}
}
