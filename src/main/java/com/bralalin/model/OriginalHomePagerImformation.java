package com.bralalin.model;

/**
 * A member's cover: nickname, motto and cover picture (relative path or null).
 */
public class OriginalHomePagerImformation {

	private String nickName;
	private String qianMing;
	private String indexImage;

	public String getNickName() {
		return nickName;
	}

	public String getQianMing() {
		return qianMing;
	}

	public String getIndexImage() {
		return indexImage;
	}
}
