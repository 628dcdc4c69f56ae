/*
 * Gson envelope for the offline market details response: a list of market entries, a list of
 * members, and separate user and seller enrolment counts. Both lists start empty, so a missing key
 * gives an empty list, while the counts are boxed and stay null when missing.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class OfflineMarketDetailsJson {

    /**
     * Both lists begin as empty ArrayLists, which remain when the JSON lacks the key.
     */
    @Expose
    private List<OfflineMarketDetailsEntityList> entityList = new ArrayList<OfflineMarketDetailsEntityList>();
    @Expose
    private List<OfflineMember> member = new ArrayList<OfflineMember>();
    /**
     * These counts are taken from the payload as given; they are not computed from the size of
     * `member`.
     */
    @Expose
    private Long userEnrollNum;
    @Expose
    private Long sellerEnrollNum;

    /**
     *
     * @return
     * The entityList
     */
    public List<OfflineMarketDetailsEntityList> getEntityList() {
        return entityList;
    }

    /**
     *
     * @param entityList
     * The entityList
     */
    public void setEntityList(List<OfflineMarketDetailsEntityList> entityList) {
        this.entityList = entityList;
    }

    /**
     *
     * @return
     * The member
     */
    public List<OfflineMember> getMember() {
        // Returns the live list, not a copy.
        return member;
    }

    /**
     *
     * @param member
     * The member
     */
    public void setMember(List<OfflineMember> member) {
        this.member = member;
    }

    /**
     *
     * @return
     * The userEnrollNum
     */
    public Long getUserEnrollNum() {
        // Returns null if the response had no `userEnrollNum`, so unboxing it to a primitive
        // throws.
        return userEnrollNum;
    }

    /**
     *
     * @param userEnrollNum
     * The userEnrollNum
     */
    public void setUserEnrollNum(Long userEnrollNum) {
        this.userEnrollNum = userEnrollNum;
    }

    /**
     *
     * @return
     * The sellerEnrollNum
     */
    public Long getSellerEnrollNum() {
        return sellerEnrollNum;
    }

    /**
     *
     * @param sellerEnrollNum
     * The sellerEnrollNum
     */
    public void setSellerEnrollNum(Long sellerEnrollNum) {
        this.sellerEnrollNum = sellerEnrollNum;
    }

}
