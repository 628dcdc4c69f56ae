/*
 * Holds a total count and one page of comments, each carrying its own replies.
 */
package com.bralalin.model;

import java.util.List;

public class OriginalCommentReply {

	private int total;
	private List<OriginalCommentEntityList> entityList;

	public int getTotal() {
		return total;
	}

	public List<OriginalCommentEntityList> getEntityList() {
		return entityList;
	}
}
