/*
 * A read-only page of offline courses: the total count, the number of pages and this page's rows.
 */
package com.bralalin.model;

import java.util.List;

/**
 * A page of the offline course list.
 */
public class OfflineClassListJson {

	private int total;
	private int totalPages;
	private List<OfflineClassEntityList> entityList;

	public int getTotal() {
		return total;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<OfflineClassEntityList> getEntityList() {
		return entityList;
	}
}
