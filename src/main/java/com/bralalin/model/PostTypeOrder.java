package com.bralalin.model;

import java.util.List;

/**
 * The reply of a sign-up: type, content and the order made for it.
 */
public class PostTypeOrder {

	private String type;
	private String content;
	private List<Order> order;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public List<Order> getOrder() {
		return order;
	}
}
