package com.bralalin.model;

import java.util.ArrayList;
import java.util.List;

public class OriginalCommentEntityList {

	private long id;
	private long createDate;
	private String content;
	private OriginalCommentMember member;
	private List<OriginalCommentReplyConsultation> replyConsultations = new ArrayList<>();

	public long getId() {
		return id;
	}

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
