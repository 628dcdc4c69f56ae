/*
 * Holds one member's id, head image and nickname, used for the members who favorited a work; id
 * and head image also have setters.
 */
package com.bralalin.model;

public class FavoriteMember {

	private long id;
	private String headImage;
	private String nickName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getNickname() {
		return nickName;
	}
}
