package com.bralalin.model;

import java.util.List;

/**
 * A page of the wallet's entries: total and the entries of the page.
 */
public class Minemoneydetail {

	private int total;
	private List<Minemoneydetaillist> entityList;

	public int getTotal() {
		return total;
	}

	public List<Minemoneydetaillist> getEntityList() {
		return entityList;
	}
}
