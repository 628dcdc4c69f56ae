package com.bralalin.model;

/**
 * A heritage work in the list: its id and its image (an absolute address).
 */
public class SmritiSampleDetail {

	private long id;
	private String image;

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}
}
