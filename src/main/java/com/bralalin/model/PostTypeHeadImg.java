package com.bralalin.model;

/**
 * The reply of the avatar upload: type, content, and the new avatar's relative path.
 */
public class PostTypeHeadImg {

	private String type;
	private String content;
	private String headImageUrl;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}
}
