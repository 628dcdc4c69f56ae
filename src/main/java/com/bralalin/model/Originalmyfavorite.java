package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the works a member likes.
 */
public class Originalmyfavorite {

	private String total;
	private List<OriginalmyfavoriteDetail> entityList = new ArrayList<OriginalmyfavoriteDetail>();

	public String getTotal() {
		return total;
	}

	public List<OriginalmyfavoriteDetail> getEntityList() {
		return entityList;
	}
}
