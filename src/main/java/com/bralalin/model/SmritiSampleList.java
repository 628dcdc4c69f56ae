package com.bralalin.model;

import java.util.List;

/**
 * A page of the heritage works: total and the works of the page.
 */
public class SmritiSampleList {

	private int total;
	private List<SmritiSampleDetail> entityList;

	public int getTotal() {
		return total;
	}

	public List<SmritiSampleDetail> getEntityList() {
		return entityList;
	}
}
