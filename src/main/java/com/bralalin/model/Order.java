package com.bralalin.model;

/**
 * The order of a sign-up: its number, unit amount (yuan), subject and count.
 */
public class Order {

	private String sn;
	private double amount;
	private String subject;
	private int num;

	public String getSn() {
		return sn;
	}

	public double getAmount() {
		return amount;
	}

	public String getSubject() {
		return subject;
	}

	public int getNum() {
		return num;
	}
}
