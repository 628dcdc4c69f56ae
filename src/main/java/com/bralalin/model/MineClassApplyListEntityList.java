package com.bralalin.model;

/**
 * One sign-up of my class: its id (the enrollId), who, when, state 0-3.
 */
public class MineClassApplyListEntityList {

	private long id;
	private String nickName;
	private Long createDate;
	private int state;

	public long getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public int getState() {
		return state;
	}
}
