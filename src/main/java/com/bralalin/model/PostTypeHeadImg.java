package com.bralalin.model;

/**
 * The reply of the avatar upload: type, content, and the new avatar's relative path.
 */
public class PostTypeHeadImg extends PostType {

	private String headImageUrl;

	public String getHeadImageUrl() {
		return headImageUrl;
	}
}
