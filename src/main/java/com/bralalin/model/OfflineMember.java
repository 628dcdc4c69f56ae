package com.bralalin.model;

/**
 * The publisher of a class or a market.
 */
public class OfflineMember {

	private String headImage;
	private String nickName;
	private String area;

	public String getHeadImage() {
		return headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public String getArea() {
		return area;
	}
}
