/*
 * Feeds a ViewPager with one FragmentItemProduct per course product and gives each page the coupon
 * from the response model. As a FragmentStatePagerAdapter it creates page fragments only when
 * needed and may destroy and rebuild off-screen ones, so getItem must return a new fragment on
 * each call.
 */
package com.lorvizo.nihongo.adapter.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;
import com.lorvizo.nihongo.view.shop.fragment.FragmentItemProduct;

import java.util.List;

/**
 * A page per course product; each page carries the coupon too, for the price and the product screen.
 */
public class MPagerProductsAdapter extends FragmentStatePagerAdapter {
    private List<ModelCourseProduct> products;
    private ModelGetCourseProduct modelGetCourseProduct;

    public MPagerProductsAdapter(FragmentManager fm, List<ModelCourseProduct> products, ModelGetCourseProduct modelGetCourseProduct) {
        super(fm);
        this.products = products;
        this.modelGetCourseProduct = modelGetCourseProduct;
    }

    @Override
    public Fragment getItem(int position) {
        // The coupon comes from the whole response, so every page gets the same one;
        // modelGetCourseProduct must not be null here.
        return FragmentItemProduct.newInstance(products.get(position), modelGetCourseProduct.getCoupon());
    }

    @Override
    public int getCount() {
        return products.size();
    }
}
