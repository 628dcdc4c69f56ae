package com.bralalin.model;

import java.util.List;

/**
 * The reply of a sign-up: type, content and the order made for it.
 */
public class PostTypeOrder extends PostType {

	private List<Order> order;

	public List<Order> getOrder() {
		return order;
	}
}
