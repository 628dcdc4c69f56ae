package com.bralalin.model;

import java.util.List;

/**
 * A page of the classes I teach (personal/myCourse).
 */
public class MineClassListGson {

	private int totalPages;
	private List<MineClassEntityList> entityList;

	public int getTotalPages() {
		return totalPages;
	}

	public List<MineClassEntityList> getEntityList() {
		return entityList;
	}
}
