package com.bralalin.model;

/**
 * One wallet entry: its label, date (ms), type (1 in, otherwise out) and amount.
 */
public class Minemoneydetaillist {

	private String content;
	private long createDate;
	private int type;
	private String money;

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}
}
