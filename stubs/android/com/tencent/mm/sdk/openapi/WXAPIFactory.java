// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: only what the app calls.
// WeChat counts as installed when the package com.tencent.mm is. A SendAuth.Req is answered as WeChat
// answers it: the app's <package>.wxapi.WXEntryActivity is started with an auth code, which handleIntent
// hands to the app as a SendAuth.Resp. Other requests (shares) are accepted and kept in sent, newest last.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	private static final String CODE = "_wxapi_sendauth_resp_token";
	private static int codes;
	public static final List<BaseReq> sent = new ArrayList<>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sent.add(req);
				if (!(req instanceof SendAuth.Req)) {
					return true;
				}
				if (!isWXAppInstalled()) {
					return false;
				}
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtra(CODE, "wxcode" + (++codes)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(CODE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.code = intent.getStringExtra(CODE);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
