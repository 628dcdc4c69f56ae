package com.bralalin.model;

/**
 * The QQ user's profile as QQ's UserInfo gives it.
 */
public class QQLoginImformation {

	private String nickname;
	private String figureurl_qq_2;
	private String city;

	public String getNickname() {
		return nickname;
	}

	public String getFigureurlQq2() {
		return figureurl_qq_2;
	}

	public String getCity() {
		return city;
	}
}
