package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a member's works in one category.
 */
public class MineOriginalSampleReelsListDetail {

	private String total;
	private List<OriginalSampleReelsEntityList> entityList = new ArrayList<OriginalSampleReelsEntityList>();

	public String getTotal() {
		return total;
	}

	public List<OriginalSampleReelsEntityList> getEntityList() {
		return entityList;
	}
}
