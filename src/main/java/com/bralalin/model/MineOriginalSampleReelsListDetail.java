/*
 * Holds a total count and one page of sample-reel entries, read-only.
 */
package com.bralalin.model;

import java.util.List;

public class MineOriginalSampleReelsListDetail {

	private int total;
	private List<OriginalSampleReelsEntityList> entityList;

	public int getTotal() {
		return total;
	}

	public List<OriginalSampleReelsEntityList> getEntityList() {
		return entityList;
	}
}
