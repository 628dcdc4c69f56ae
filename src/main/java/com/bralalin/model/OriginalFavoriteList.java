package com.bralalin.model;

import java.util.List;

public class OriginalFavoriteList {

	private int total;
	private List<FavoriteMember> entityList;

	public int getTotal() {
		return total;
	}

	public List<FavoriteMember> getEntityList() {
		return entityList;
	}
}
