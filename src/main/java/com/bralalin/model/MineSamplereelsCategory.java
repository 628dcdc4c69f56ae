package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A top category of works with its children (never empty).
 */
public class MineSamplereelsCategory {

	private String name;
	private List<MineSamplereelsCategoryChild> children = new ArrayList<MineSamplereelsCategoryChild>();

	public String getName() {
		return name;
	}

	public List<MineSamplereelsCategoryChild> getChildren() {
		return children;
	}
}
