/*
 * A read-only detail of one sign-up's order: the order number, order and pay times as longs, a
 * name and mobile, the price, booth data, product type and payment type.
 */
package com.bralalin.model;

/**
 * A sign-up's detail (personal/enrollInfo): headImage is a full address; boothNum is a number for every kind.
 */
public class MineApplyDetailJson {

	private String orderNo;
	private long orderDate;
	private long payDate;
	private String headImage;
	private String nickName;
	private String title;
	/**
	 * A double, so decimal amounts are not exact; round when formatting.
	 */
	private double price;
	/**
	 * Held as text, so arithmetic needs a parse first.
	 */
	private String boothNum;
	private int state;
	private String payType;
	private String name;
	private String mobile;
	private String boothName;
	private String productType;

	public String getOrderNo() {
		return orderNo;
	}

	public long getOrderDate() {
		return orderDate;
	}

	public long getPayDate() {
		return payDate;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public String getBoothNum() {
		return boothNum;
	}

	public int getState() {
		return state;
	}

	public String getPayType() {
		return payType;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getBoothName() {
		return boothName;
	}

	public String getProductType() {
		return productType;
	}
}
