/*
 * Gson model of four per-user flags, each an Integer and null when the key is missing. This class
 * does not fix which integer means yes, so callers compare the values themselves, and must not
 * unbox a null.
 */
package com.bralalin.model;

import com.google.gson.annotations.Expose;

public class UserState {

    //是否添加过艺术精品
    @Expose
    private Integer isAddProduct;

    //是否创建精品活动
    @Expose
    private Integer isAddCourse;

    //是否是原创设计活动组织者
    @Expose
    private Integer isOriginator;

    //是否创建市集活动
    @Expose
    private Integer isAddMarketEnroll;


    /**
     * Returns the raw Integer, which may be null.
     */
    public Integer getIsAddProduct() {
        return isAddProduct;
    }

    public void setIsAddProduct(Integer isAddProduct) {
        this.isAddProduct = isAddProduct;
    }

    public Integer getIsAddCourse() {
        return isAddCourse;
    }

    public void setIsAddCourse(Integer isAddCourse) {
        this.isAddCourse = isAddCourse;
    }

    public Integer getIsOriginator() {
        return isOriginator;
    }

    public void setIsOriginator(Integer isOriginator) {
        this.isOriginator = isOriginator;
    }

    public Integer getIsAddMarketEnroll() {
        return isAddMarketEnroll;
    }

    public void setIsAddMarketEnroll(Integer isAddMarketEnroll) {
        this.isAddMarketEnroll = isAddMarketEnroll;
    }
}
