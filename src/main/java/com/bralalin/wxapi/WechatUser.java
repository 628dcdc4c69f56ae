package com.bralalin.wxapi;

/**
 * The WeChat user's profile.
 */
public class WechatUser {

	private String openid;
	private String nickname;
	private String headimgurl;
	private int sex;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public int getSex() {
		return sex;
	}
}
