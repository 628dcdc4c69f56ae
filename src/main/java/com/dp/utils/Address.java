package com.dp.utils;

/**
 * A province, city or area read by ReadDataTxt: its key and its name.
 */
public class Address {

	private String pk;
	private String name;

	public void setPk(String pk) {
		this.pk = pk;
	}

	public void setName(String name) {
		this.name = name;
	}
}
