package com.bralalin.model;

import java.util.List;

/**
 * The sign-ups of a class or a market (its activity or its stalls).
 */
public class UserRegister {

	private List<UserApplyEntityList> entityList;

	public List<UserApplyEntityList> getEntityList() {
		return entityList;
	}
}
