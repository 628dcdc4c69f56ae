package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's story: an empty list when none is written.
 */
public class Originalmystory {

	private List<Story> story = new ArrayList<Story>();

	public List<Story> getStory() {
		return story;
	}
}
