package com.bralalin.model;

import java.util.List;

public class Product {

	private int total;
	private List<OriginalHomePagerDetail> entityList;

	public int getTotal() {
		return total;
	}

	public List<OriginalHomePagerDetail> getEntityList() {
		return entityList;
	}
}
