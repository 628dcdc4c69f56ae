package com.bralalin.model;

import java.util.List;

public class Originalhomepager {

	private OriginalMember member;
	private List<Product> product;

	public OriginalMember getMember() {
		return member;
	}

	public List<Product> getProduct() {
		return product;
	}
}
