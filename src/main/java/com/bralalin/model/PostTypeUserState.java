package com.bralalin.model;

/**
 * The reply of a state check: type, content, and args, the state's code.
 */
public class PostTypeUserState {

	private String type;
	private String content;
	private int args;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public int getArgs() {
		return args;
	}
}
