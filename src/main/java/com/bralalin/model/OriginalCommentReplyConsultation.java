/*
 * Holds a creation time as a long and a text, both settable; OriginalCommentEntityList extends it,
 * so comments and replies share these fields.
 */
package com.bralalin.model;

public class OriginalCommentReplyConsultation {

	private long createDate;
	private String content;

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
