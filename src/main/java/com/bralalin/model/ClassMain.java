/*
 * Gson-mapped record of a course entry, holding its title, banner, date range, sort value, state,
 * audit state, owning member and auditor fields. Most fields carry `@SerializedName` with a
 * snake_case key. `createDate`, `id`, `modifyDate` and `username` carry only `@Expose`, so their
 * JSON keys are the field names, or whatever naming policy the Gson instance applies. Every field
 * is a boxed type, so a key missing from the JSON leaves the field null, and every getter can
 * return null.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassMain {

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a string, a number (as
     * Double), a nested object as a map, or null.
     */
    @SerializedName("activity_auditor_id")
    @Expose
    private Object activityAuditorId;
    /**
     * Also typed as Object, so callers must check the runtime type before casting.
     */
    @SerializedName("activity_auditor_reason")
    @Expose
    private Object activityAuditorReason;
    /**
     * Kept as a raw Integer; this class gives no meaning to its values.
     */
    @SerializedName("course_audit_state")
    @Expose
    private Integer courseAuditState;
    @SerializedName("course_banner")
    @Expose
    private String courseBanner;
    /**
     * The start and end dates are stored as raw Long numbers with no conversion, and nothing here
     * checks that the end comes after the start.
     */
    @SerializedName("course_end_date")
    @Expose
    private Long courseEndDate;
    @SerializedName("course_sort")
    @Expose
    private Integer courseSort;
    @SerializedName("course_start_date")
    @Expose
    private Long courseStartDate;
    /**
     * A Boolean wrapper, so an absent key gives null rather than false.
     */
    @SerializedName("course_state")
    @Expose
    private Boolean courseState;
    @SerializedName("course_title")
    @Expose
    private String courseTitle;
    @Expose
    private Long createDate;
    /**
     * Boxed Integer, so unboxing it when the key was absent throws a NullPointerException.
     */
    @Expose
    private Integer id;
    @Expose
    private Long modifyDate;
    @SerializedName("member_id")
    @Expose
    private Integer memberId;
    @Expose
    private String username;

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        // Returns null when the JSON had no `id` key.
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The createDate
     */
    public Long getCreateDate() {
        return createDate;
    }

    /**
     *
     * @param createDate
     * The createDate
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    /**
     *
     * @return
     * The modifyDate
     */
    public Long getModifyDate() {
        return modifyDate;
    }

    /**
     *
     * @param modifyDate
     * The modifyDate
     */
    public void setModifyDate(Long modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     *
     * @return
     * The courseTitle
     */
    public String getCourseTitle() {
        return courseTitle;
    }

    /**
     *
     * @param courseTitle
     * The course_title
     */
    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    /**
     *
     * @return
     * The courseBanner
     */
    public String getCourseBanner() {
        return courseBanner;
    }

    /**
     *
     * @param courseBanner
     * The course_banner
     */
    public void setCourseBanner(String courseBanner) {
        this.courseBanner = courseBanner;
    }

    /**
     *
     * @return
     * The courseStartDate
     */
    public Long getCourseStartDate() {
        return courseStartDate;
    }

    /**
     *
     * @param courseStartDate
     * The course_start_date
     */
    public void setCourseStartDate(Long courseStartDate) {
        this.courseStartDate = courseStartDate;
    }

    /**
     *
     * @return
     * The courseEndDate
     */
    public Long getCourseEndDate() {
        return courseEndDate;
    }

    /**
     *
     * @param courseEndDate
     * The course_end_date
     */
    public void setCourseEndDate(Long courseEndDate) {
        this.courseEndDate = courseEndDate;
    }

    /**
     *
     * @return
     * The courseSort
     */
    public Integer getCourseSort() {
        return courseSort;
    }

    /**
     *
     * @param courseSort
     * The course_sort
     */
    public void setCourseSort(Integer courseSort) {
        this.courseSort = courseSort;
    }

    /**
     *
     * @return
     * The courseState
     */
    public Boolean getCourseState() {
        // May return null, so comparing with `==` or using it directly in an `if` can throw on
        // unboxing.
        return courseState;
    }

    /**
     *
     * @param courseState
     * The course_state
     */
    public void setCourseState(Boolean courseState) {
        this.courseState = courseState;
    }

    /**
     *
     * @return
     * The courseAuditState
     */
    public Integer getCourseAuditState() {
        return courseAuditState;
    }

    /**
     *
     * @param courseAuditState
     * The course_audit_state
     */
    public void setCourseAuditState(Integer courseAuditState) {
        this.courseAuditState = courseAuditState;
    }

    /**
     *
     * @return
     * The memberId
     */
    public Integer getMemberId() {
        return memberId;
    }

    /**
     *
     * @param memberId
     * The member_id
     */
    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     *
     * @return
     * The activityAuditorId
     */
    public Object getActivityAuditorId() {
        // Returns the raw value Gson produced, whose runtime type depends on the JSON.
        return activityAuditorId;
    }

    /**
     *
     * @param activityAuditorId
     * The activity_auditor_id
     */
    public void setActivityAuditorId(Object activityAuditorId) {
        this.activityAuditorId = activityAuditorId;
    }

    /**
     *
     * @return
     * The activityAuditorReason
     */
    public Object getActivityAuditorReason() {
        // Same untyped handling as the auditor id: callers inspect the type before use.
        return activityAuditorReason;
    }

    /**
     *
     * @param activityAuditorReason
     * The activity_auditor_reason
     */
    public void setActivityAuditorReason(Object activityAuditorReason) {
        this.activityAuditorReason = activityAuditorReason;
    }

    /**
     *
     * @return
     * The username
     */
    public String getUsername() {
        // Bound to the plain `username` key, since no `@SerializedName` is set.
        return username;
    }

    /**
     *
     * @param username
     * The username
     */
    public void setUsername(String username) {
        this.username = username;
    }

}
