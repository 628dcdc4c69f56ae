package com.bralalin.model;

public class Story {

	private String story;

	public String getStory() {
		return story;
	}
}
