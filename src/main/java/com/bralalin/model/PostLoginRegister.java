package com.bralalin.model;

import java.util.List;

/**
 * The reply of login, register and OAuth: type, content, and the member as a one-element list.
 */
public class PostLoginRegister {

	private String type;
	private String content;
	private List<MemberLoginRegister> member;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public List<MemberLoginRegister> getMember() {
		return member;
	}
}
