package com.bralalin.model;

/**
 * The owner of a home page or an article.
 */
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
