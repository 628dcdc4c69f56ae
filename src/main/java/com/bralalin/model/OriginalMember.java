package com.bralalin.model;

/** An author: the publisher's fields and a signature. */
public class OriginalMember extends OfflineMember {

	private String qianMing;

	public String getQianMing() {
		return qianMing;
	}
}
