package com.bralalin.model;

import java.util.List;

/**
 * The reply of login, register and OAuth: type, content, and the member as a one-element list.
 */
public class PostLoginRegister extends PostType {

	private List<MemberLoginRegister> member;

	public List<MemberLoginRegister> getMember() {
		return member;
	}
}
