package com.bralalin.model;

import java.util.List;

/**
 * A page of my sign-ups (personal/courseUser, marketUser, marketSeller).
 */
public class MineAllApply {

	private int totalPages;
	private List<MineAllApplyEntityList> entityList;

	public int getTotalPages() {
		return totalPages;
	}

	public List<MineAllApplyEntityList> getEntityList() {
		return entityList;
	}
}
