/*
 * Holds a total count and one page of OriginalDetailimformation entries, read-only.
 */
package com.bralalin.model;

import java.util.List;

public class OriginalDetail {

	private int total;
	private List<OriginalDetailimformation> entityList;

	public int getTotal() {
		return total;
	}

	public List<OriginalDetailimformation> getEntityList() {
		return entityList;
	}
}
