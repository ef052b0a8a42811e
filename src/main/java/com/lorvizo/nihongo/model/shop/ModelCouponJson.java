package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;

/**
 * The coupon of the course products; discount is a whole percent.
 */
public class ModelCouponJson implements Serializable {
    private Integer discount;

    public Integer getDiscount() {
        return discount;
    }
}
