package com.bralalin.model;

import java.util.List;

/**
 * A page of the sign-ups of one of my classes (personal/myCourseEnroll).
 */
public class MineClassApplyListJson {

	private int totalPages;
	private List<MineClassApplyListEntityList> entityList;

	public int getTotalPages() {
		return totalPages;
	}

	public List<MineClassApplyListEntityList> getEntityList() {
		return entityList;
	}
}
