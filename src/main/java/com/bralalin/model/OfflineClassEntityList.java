/*
 * A read-only row of the offline course list: the course id, banner and title, plus the
 * publisher's member id, head image and nickname.
 */
package com.bralalin.model;

/**
 * One row of the offline course list, with its publisher.
 */
public class OfflineClassEntityList {

	/**
	 * Boxed ids are null when absent, and unboxing them to long then throws.
	 */
	private Long courseId;
	private Long memberId;
	private String courseBanner;
	private String headImage;
	private String nickName;
	private String courseTitle;

	public Long getCourseId() {
		return courseId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public String getCourseBanner() {
		return courseBanner;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getNickName() {
		return nickName;
	}

	public String getCourseTitle() {
		return courseTitle;
	}
}
