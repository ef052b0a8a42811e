package com.lorvizo.nihongo.model.shop;

import java.util.List;

/**
 * The course products (N5, N4, N3 in this order) and the current coupon.
 */
public class ModelGetCourseProduct {
    private List<ModelCourseProduct> courseProducts;
    private ModelCouponJson coupon;

    public List<ModelCourseProduct> getCourseProducts() {
        return courseProducts;
    }

    public ModelCouponJson getCoupon() {
        return coupon;
    }
}
