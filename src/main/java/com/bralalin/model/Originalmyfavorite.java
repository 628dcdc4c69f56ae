package com.bralalin.model;

import java.util.List;

public class Originalmyfavorite {

	private int total;
	private List<OriginalmyfavoriteDetail> entityList;

	public int getTotal() {
		return total;
	}

	public List<OriginalmyfavoriteDetail> getEntityList() {
		return entityList;
	}
}
