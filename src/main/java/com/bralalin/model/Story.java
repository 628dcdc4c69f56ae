package com.bralalin.model;

/**
 * The text of a member's story.
 */
public class Story {

	private String story;

	public String getStory() {
		return story;
	}
}
