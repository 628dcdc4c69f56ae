package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's home page: the member and one page of works (product[0]).
 */
public class Originalhomepager {

	private OriginalMember member;
	private List<Product> product = new ArrayList<Product>();

	public OriginalMember getMember() {
		return member;
	}

	public List<Product> getProduct() {
		return product;
	}
}
