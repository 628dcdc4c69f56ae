package com.bralalin.model;

import com.google.gson.annotations.Expose;

//EntityList
public class MineClassEntityList {

    @Expose
    private long createDate;
    @Expose
    private long modifyDate;
    @Expose
    private String courseTitle;
    @Expose
    private String courseBanner;
    @Expose
    private String courseDesc;
    /**
     * Boxed, unlike the dates, so an absent key leaves null here.
     */
    @Expose
    private Integer courseUserLimit;
    /**
     * A Double, so a price such as 0.1 is held as the nearest binary fraction. Round it before
     * showing it.
     */
    @Expose
    private Double coursePrice;
    @Expose
    private String coursePlace;
    @Expose
    private String courseTime;
    @Expose
    private String courseMaterial;
    /**
     * May be null. Unboxing getIsUserEnroll() into a boolean throws NullPointerException when the
     * key was absent.
     */
    @Expose
    private Boolean isUserEnroll;
    /**
     * Primitive, so 0 means the key was either absent or held 0, and the two cannot be told apart.
     */
    @Expose
    private long userEnrollTime;
    @Expose
    private Boolean isUserPrice;
    @Expose
    private long id;

    /**
     *
     * @return
     * The id
     */
    public long getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The createDate
     */
    public long getCreateDate() {
        return createDate;
    }

    /**
     *
     * @param createDate
     * The createDate
     */
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     *
     * @return
     * The modifyDate
     */
    public long getModifyDate() {
        return modifyDate;
    }

    /**
     *
     * @param modifyDate
     * The modifyDate
     */
    public void setModifyDate(long modifyDate) {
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
     * The courseTitle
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
     * The courseBanner
     */
    public void setCourseBanner(String courseBanner) {
        this.courseBanner = courseBanner;
    }

    /**
     *
     * @return
     * The courseDesc
     */
    public String getCourseDesc() {
        return courseDesc;
    }

    /**
     *
     * @param courseDesc
     * The courseDesc
     */
    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    /**
     *
     * @return
     * The courseUserLimit
     */
    public Integer getCourseUserLimit() {
        return courseUserLimit;
    }

    /**
     *
     * @param courseUserLimit
     * The courseUserLimit
     */
    public void setCourseUserLimit(Integer courseUserLimit) {
        this.courseUserLimit = courseUserLimit;
    }

    /**
     *
     * @return
     * The coursePrice
     */
    public Double getCoursePrice() {
        return coursePrice;
    }

    /**
     *
     * @param coursePrice
     * The coursePrice
     */
    public void setCoursePrice(Double coursePrice) {
        this.coursePrice = coursePrice;
    }

    /**
     *
     * @return
     * The coursePlace
     */
    public String getCoursePlace() {
        return coursePlace;
    }

    /**
     *
     * @param coursePlace
     * The coursePlace
     */
    public void setCoursePlace(String coursePlace) {
        this.coursePlace = coursePlace;
    }

    /**
     *
     * @return
     * The courseTime
     */
    public String getCourseTime() {
        return courseTime;
    }

    /**
     *
     * @param courseTime
     * The courseTime
     */
    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    /**
     *
     * @return
     * The courseMaterial
     */
    public String getCourseMaterial() {
        return courseMaterial;
    }

    /**
     *
     * @param courseMaterial
     * The courseMaterial
     */
    public void setCourseMaterial(String courseMaterial) {
        this.courseMaterial = courseMaterial;
    }

    /**
     *
     * @return
     * The isUserEnroll
     */
    public Boolean getIsUserEnroll() {
        return isUserEnroll;
    }

    /**
     *
     * @param isUserEnroll
     * The isUserEnroll
     */
    public void setIsUserEnroll(Boolean isUserEnroll) {
        this.isUserEnroll = isUserEnroll;
    }

    /**
     *
     * @return
     * The userEnrollTime
     */
    public long getUserEnrollTime() {
        return userEnrollTime;
    }

    /**
     *
     * @param userEnrollTime
     * The userEnrollTime
     */
    public void setUserEnrollTime(long userEnrollTime) {
        this.userEnrollTime = userEnrollTime;
    }

    /**
     *
     * @return
     * The isUserPrice
     */
    public Boolean getIsUserPrice() {
        return isUserPrice;
    }

    /**
     *
     * @param isUserPrice
     * The isUserPrice
     */
    public void setIsUserPrice(Boolean isUserPrice) {
        this.isUserPrice = isUserPrice;
    }
}
