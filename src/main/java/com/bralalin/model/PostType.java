package com.bralalin.model;

/**
 * The reply of an action: type is "success" or "error", content the message.
 */
public class PostType {

	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
