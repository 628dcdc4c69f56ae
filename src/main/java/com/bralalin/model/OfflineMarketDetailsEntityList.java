/*
 * Gson model for one offline market entry, keeping parallel user and seller values for limits,
 * prices, enrolment flags, enrolment times and payment flags, plus title, banner, description and
 * introduction. No field has `@SerializedName`, so each JSON key is spelled exactly as the field
 * name. Every field is boxed and stays null when its key is missing. The accessors only read and
 * write fields.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;

public class OfflineMarketDetailsEntityList {

    @Expose
    private Long createDate;
    @Expose
    private Long modifyDate;
    @Expose
    private String marketTitle;
    @Expose
    private String marketBanner;
    @Expose
    private String marketDesc;
    /**
     * The user limit and seller limit are independent values; nothing here relates them or checks
     * that they are positive.
     */
    @Expose
    private Integer marketUserLimit;
    @Expose
    private Integer marketSellerLimit;
    /**
     * The user and seller prices are separate Doubles, each stored as received.
     */
    @Expose
    private Double userPrice;
    @Expose
    private Double sellerPrice;
    /**
     * Each enrolment flag pairs with its own time field below; the pairs are not cross-checked.
     */
    @Expose
    private Boolean isUserEnroll;
    @Expose
    private Boolean isSellerEnroll;
    /**
     * Boxed Long with no conversion; null when the key is missing.
     */
    @Expose
    private Long userEnrollTime;
    @Expose
    private Long sellerEnrollTime;
    /**
     * The user and seller payment flags are Boolean wrappers, so either can be null as well as
     * true or false.
     */
    @Expose
    private Boolean isUserPrice;
    @Expose
    private Boolean isSellerPrice;
    @Expose
    private String introduction;
    /**
     * Boxed Long identifier; unboxing it when the key was absent throws.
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

    public String getMarketTitle() {
        return marketTitle;
    }

    public void setMarketTitle(String marketTitle) {
        this.marketTitle = marketTitle;
    }

    public String getMarketBanner() {
        return marketBanner;
    }

    public void setMarketBanner(String marketBanner) {
        this.marketBanner = marketBanner;
    }

    public String getMarketDesc() {
        return marketDesc;
    }

    public void setMarketDesc(String marketDesc) {
        this.marketDesc = marketDesc;
    }

    public Integer getMarketUserLimit() {
        return marketUserLimit;
    }

    public void setMarketUserLimit(Integer marketUserLimit) {
        this.marketUserLimit = marketUserLimit;
    }

    /**
     * Returns null when the payload gave no seller limit.
     */
    public Integer getMarketSellerLimit() {
        return marketSellerLimit;
    }

    public void setMarketSellerLimit(Integer marketSellerLimit) {
        this.marketSellerLimit = marketSellerLimit;
    }

    public Double getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(Double userPrice) {
        this.userPrice = userPrice;
    }

    public Double getSellerPrice() {
        return sellerPrice;
    }

    public void setSellerPrice(Double sellerPrice) {
        this.sellerPrice = sellerPrice;
    }

    public Boolean getIsUserEnroll() {
        return isUserEnroll;
    }

    public void setIsUserEnroll(Boolean isUserEnroll) {
        this.isUserEnroll = isUserEnroll;
    }

    /**
     * May return null, so test it with `Boolean.TRUE.equals` rather than unboxing.
     */
    public Boolean getIsSellerEnroll() {
        return isSellerEnroll;
    }

    public void setIsSellerEnroll(Boolean isSellerEnroll) {
        this.isSellerEnroll = isSellerEnroll;
    }

    public Long getUserEnrollTime() {
        return userEnrollTime;
    }

    public void setUserEnrollTime(Long userEnrollTime) {
        this.userEnrollTime = userEnrollTime;
    }

    public Long getSellerEnrollTime() {
        return sellerEnrollTime;
    }

    public void setSellerEnrollTime(Long sellerEnrollTime) {
        this.sellerEnrollTime = sellerEnrollTime;
    }

    public Boolean getIsUserPrice() {
        return isUserPrice;
    }

    public void setIsUserPrice(Boolean isUserPrice) {
        this.isUserPrice = isUserPrice;
    }

    public Boolean getIsSellerPrice() {
        return isSellerPrice;
    }

    public void setIsSellerPrice(Boolean isSellerPrice) {
        this.isSellerPrice = isSellerPrice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

}
