/*
 * Gson model holding four totals, each stored as a String, bound to JSON keys spelled exactly as
 * the field names. Callers that need numbers must parse the strings themselves; a missing key
 * leaves the field null.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;

public class OriginalSampleReels {
    /**
     * Held as a String, so no numeric check is made on it.
     */
    @Expose
    private String yishuTotal;

    @Expose
    private String shougongTotal;

    @Expose
    private String yizhuoTotal;

    @Expose
    private String shipinTotal;

    public String getYishuTotal() {
        return yishuTotal;
    }

    public void setYishuTotal(String yishuTotal) {
        this.yishuTotal = yishuTotal;
    }

    public String getShougongTotal() {
        return shougongTotal;
    }

    public void setShougongTotal(String shougongTotal) {
        this.shougongTotal = shougongTotal;
    }

    public String getYizhuoTotal() {
        return yizhuoTotal;
    }

    public void setYizhuoTotal(String yizhuoTotal) {
        this.yizhuoTotal = yizhuoTotal;
    }

    public String getShipinTotal() {
        return shipinTotal;
    }

    public void setShipinTotal(String shipinTotal) {
        this.shipinTotal = shipinTotal;
    }
}
