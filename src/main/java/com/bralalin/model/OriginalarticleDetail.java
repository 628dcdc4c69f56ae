package com.bralalin.model;

public class OriginalarticleDetail {

	private long id;
	private long authorId;
	private String title;
	private String content;

	public long getId() {
		return id;
	}

	public long getAuthorId() {
		return authorId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
