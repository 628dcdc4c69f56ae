package com.bralalin.model;

/**
 * A heritage work's detail: the path of its introduction page, its title and text.
 */
public class SmritiSampleDetailImformation {

	private String introductionUrl;
	private String title;
	private String content;

	public String getIntroductionUrl() {
		return introductionUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
