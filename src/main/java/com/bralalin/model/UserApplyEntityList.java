package com.bralalin.model;

/**
 * One sign-up in a sign-up list: who and when.
 */
public class UserApplyEntityList {

	private String nickName;
	private String mobile;
	private Long createDate;

	public String getNickName() {
		return nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public Long getCreateDate() {
		return createDate;
	}
}
