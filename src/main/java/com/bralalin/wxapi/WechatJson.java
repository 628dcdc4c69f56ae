package com.bralalin.wxapi;

/**
 * WeChat's answer to an auth code: the user's openid and an access token.
 */
public class WechatJson {

	private String openid;
	private String access_token;

	public String getOpenid() {
		return openid;
	}

	public String getAccessToken() {
		return access_token;
	}
}
