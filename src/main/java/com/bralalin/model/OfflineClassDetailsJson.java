/*
 * Gson envelope for the offline class details response: a list of entries and a list of members.
 * Both lists start as empty ArrayLists, so a response without one of the keys leaves an empty list
 * rather than null.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class OfflineClassDetailsJson {
    /**
     * JSON key `entityList`.
     */
    @Expose
    private List<OfflineClassDetailsEntityList> entityList = new ArrayList<OfflineClassDetailsEntityList>();
    @Expose
    private List<OfflineMember> member = new ArrayList<OfflineMember>();

    /**
     *
     * @return
     * The entityList
     */
    public List<OfflineClassDetailsEntityList> getEntityList() {
        // Returns the live list, so changes made by the caller show up in this object.
        return entityList;
    }

    /**
     *
     * @param entityList
     * The entityList
     */
    public void setEntityList(List<OfflineClassDetailsEntityList> entityList) {
        // Replaces the whole list reference rather than copying its items.
        this.entityList = entityList;
    }

    /**
     *
     * @return
     * The member
     */
    public List<OfflineMember> getMember() {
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
}
