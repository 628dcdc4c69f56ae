package com.bralalin.model;

import java.util.List;

public class Originalmystory {

	private List<Story> story;

	public List<Story> getStory() {
		return story;
	}
}
