/*
 * Gson model for one offline class entry, covering title, banner, description, place, time,
 * material, enrolment limits, price, introduction and the current user's enrolment and payment
 * flags. No field has `@SerializedName`, so each JSON key is spelled exactly as the field name,
 * camelCase included. Each field is boxed, so a key absent from the payload leaves it null. The
 * accessors only read and write fields and do no checks or conversion.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;

public class OfflineClassDetailsEntityList {
    @Expose
    private Long createDate;
    @Expose
    private Long modifyDate;
    @Expose
    private String courseTitle;
    @Expose
    private String courseBanner;
    @Expose
    private String courseDesc;
    @Expose
    private String coursePlace;
    @Expose
    private String courseTime;
    @Expose
    private String courseMaterial;
    /**
     * The lower and upper limits arrive independently; nothing here checks that `userLimitMin` is
     * at most `userLimitMax`.
     */
    @Expose
    private Integer userLimitMin;
    @Expose
    private Integer userLimitMax;
    /**
     * Held as a Double, so values such as 0.1 are binary approximations; the value is stored as
     * received.
     */
    @Expose
    private Double coursePrice;
    /**
     * Separate from `courseDesc`; each is filled from its own JSON key.
     */
    @Expose
    private String introduction;
    /**
     * The enrolment flag and enrolment time are separate keys; the time is not cleared or checked
     * against the flag.
     */
    @Expose
    private Boolean isUserEnroll;
    @Expose
    private Long userEnrollTime;
    @Expose
    private Boolean isUserPrice;
    /**
     * Boxed Long, so unboxing it to a primitive when the key is missing throws.
     */
    @Expose
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseBanner() {
        return courseBanner;
    }

    public void setCourseBanner(String courseBanner) {
        this.courseBanner = courseBanner;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    /**
     * Returns null when the payload gave no lower limit.
     */
    public Integer getUserLimitMin() {
        return userLimitMin;
    }

    public void setUserLimitMin(Integer userLimitMin) {
        this.userLimitMin = userLimitMin;
    }

    public Integer getUserLimitMax() {
        return userLimitMax;
    }

    public void setUserLimitMax(Integer userLimitMax) {
        this.userLimitMax = userLimitMax;
    }

    public Double getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(Double coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCoursePlace() {
        return coursePlace;
    }

    public void setCoursePlace(String coursePlace) {
        this.coursePlace = coursePlace;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseMaterial() {
        return courseMaterial;
    }

    public void setCourseMaterial(String courseMaterial) {
        this.courseMaterial = courseMaterial;
    }

    /**
     * A Boolean wrapper, so an absent key gives null rather than false.
     */
    public Boolean getIsUserEnroll() {
        return isUserEnroll;
    }

    public void setIsUserEnroll(Boolean isUserEnroll) {
        this.isUserEnroll = isUserEnroll;
    }

    public Long getUserEnrollTime() {
        return userEnrollTime;
    }

    public void setUserEnrollTime(Long userEnrollTime) {
        this.userEnrollTime = userEnrollTime;
    }

    public Boolean getIsUserPrice() {
        return isUserPrice;
    }

    public void setIsUserPrice(Boolean isUserPrice) {
        this.isUserPrice = isUserPrice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
