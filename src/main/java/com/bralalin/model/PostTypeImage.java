package com.bralalin.model;

/**
 * The reply of an image upload: type, content and the new image's id.
 */
public class PostTypeImage {

	private String type;
	private String content;
	private long imageId;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public long getImageId() {
		return imageId;
	}
}
