package com.bralalin.model;

public class OriginalmyfavoriteDetail {

	private long id;
	private String image;
	private String name;

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
