package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a member's works; total counts all of them.
 */
public class Product {

	private String total;
	private List<OriginalHomePagerDetail> entityList = new ArrayList<OriginalHomePagerDetail>();

	public String getTotal() {
		return total;
	}

	public List<OriginalHomePagerDetail> getEntityList() {
		return entityList;
	}
}
