package com.bralalin.model;

/**
 * A sub-category; works are published under its id.
 */
public class MineSamplereelsCategoryChild {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
