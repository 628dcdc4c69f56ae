package com.bralalin.model;

/**
 * The reply of an image upload: type, content and the new image's id.
 */
public class PostTypeImage extends PostType {

	private long imageId;

	public long getImageId() {
		return imageId;
	}
}
