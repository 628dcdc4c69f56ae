/*
 * A read-only page of offline markets: the total count, the number of pages and this page's rows.
 */
package com.bralalin.model;

import java.util.List;

/**
 * A page of the offline market list.
 */
public class OfflineMarketListJson {

	private int total;
	private int totalPages;
	private List<OfflineMarketEntityList> entityList;

	public int getTotal() {
		return total;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<OfflineMarketEntityList> getEntityList() {
		return entityList;
	}
}
