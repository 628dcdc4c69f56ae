package com.bralalin.model;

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
