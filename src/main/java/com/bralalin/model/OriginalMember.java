package com.bralalin.model;

public class OriginalMember {

	private String headImage;
	private String nickName;
	private String area;
	private String qianMing;

	public String getHeadImage() {
		return headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public String getArea() {
		return area;
	}

	public String getQianMing() {
		return qianMing;
	}
}
