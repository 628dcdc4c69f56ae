package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

/** A comment: a reply's fields with its id, its author and the replies to it. */
public class OriginalCommentEntityList extends OriginalCommentReplyConsultation {

	private long id;
	private OriginalCommentMember member;
	private List<OriginalCommentReplyConsultation> replyConsultations = new ArrayList<>();

	public long getId() {
		return id;
	}

	public OriginalCommentMember getMember() {
		return member;
	}

	public void setMember(OriginalCommentMember member) {
		this.member = member;
	}

	public List<OriginalCommentReplyConsultation> getReplyConsultations() {
		return replyConsultations;
	}
}
