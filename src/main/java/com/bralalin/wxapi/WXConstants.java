package com.bralalin.wxapi;

import android.content.Context;

import com.dp.utils.HTTPUtils;
import com.dp.utils.VolleyListener;

/**
 * WeChat sign-in: the app's keys, the auth code WXEntryActivity receives, and the two OAuth calls.
 */
public class WXConstants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	/** 微信授权返回的code，登录界面用过后置空 */
	public static String CODE;

	/** code换取access_token和openid */
	public static void GetCodeRequest(Context context, String code, VolleyListener listener) {
		HTTPUtils.get(context, "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
				+ "&code=" + code + "&grant_type=authorization_code", listener);
	}

	/** 用户资料 */
	public static void GetUserInfo(Context context, String accessToken, String openid, VolleyListener listener) {
		HTTPUtils.get(context, "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid, listener);
	}
}
