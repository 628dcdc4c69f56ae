/*
 * A read-only row of the sign-up list: its enrollId, a nickname and head image, the title and a
 * state code.
 */
package com.bralalin.model;

/**
 * One of my sign-ups: state 0 unpaid, 1 paid, 2 closed, 3 free.
 */
public class MineAllApplyEntityList {

	private long enrollId;
	private String nickName;
	private String title;
	private String headImage;
	private int state;

	public long getEnrollId() {
		return enrollId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTitle() {
		return title;
	}

	public String getHeadImage() {
		return headImage;
	}

	public int getState() {
		return state;
	}
}
