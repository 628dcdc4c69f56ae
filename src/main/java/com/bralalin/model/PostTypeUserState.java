package com.bralalin.model;

/**
 * The reply of a state check: type, content, and args, the state's code.
 */
public class PostTypeUserState extends PostType {

	private int args;

	public int getArgs() {
		return args;
	}
}
