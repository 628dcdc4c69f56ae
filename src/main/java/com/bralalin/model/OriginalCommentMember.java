/*
 * Holds a comment author's head image and nickname; both fields can be set as well as read.
 */
package com.bralalin.model;

public class OriginalCommentMember {

	private String headImage;
	private String nickName;

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
