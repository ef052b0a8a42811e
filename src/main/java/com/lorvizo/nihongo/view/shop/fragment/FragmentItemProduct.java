/*
 * Renders one course product as a page and opens its detail screen on tap. newInstance stores the
 * product and coupon in the fragment's arguments. onCreateView reads them back to bind the
 * thumbnail, name, original price and discounted price, and the click sends both on to
 * ProductDetailActivity.
 */
package com.lorvizo.nihongo.view.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.shop.ModelCouponJson;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.shop.activity.ProductDetailActivity;
import com.squareup.picasso.Picasso;

/**
 * A page of the shop tab's course products: thumbnail, name, price and price after the coupon. A tap
 * opens the product screen with "data" = product and "coupon".
 */
public class FragmentItemProduct extends Fragment {

    /**
     * Stored as arguments rather than fields, so the framework can rebuild the fragment with the
     * same product and coupon after it is recreated.
     */
    public static FragmentItemProduct newInstance(ModelCourseProduct product, ModelCouponJson coupon) {
        Bundle args = new Bundle();
        args.putSerializable("data", product);
        args.putSerializable("coupon", coupon);
        FragmentItemProduct fragment = new FragmentItemProduct();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_product, container, false);
        final ModelCourseProduct product = (ModelCourseProduct) getArguments().getSerializable("data");
        final ModelCouponJson coupon = (ModelCouponJson) getArguments().getSerializable("coupon");
        Picasso.with(getActivity()).load(product.getThumbnailUrl()).error(R.drawable.amngat_hiragana1)
                .into((ImageView) view.findViewById(R.id.imgProduct));
        ((TextView) view.findViewById(R.id.tblName)).setText(product.getName());
        ((TextView) view.findViewById(R.id.tblPrice)).setText(CustomView.convertToPrice(product.getOriginalPrice()) + " đ");
        ((TextView) view.findViewById(R.id.tblPriceKM)).setText(CustomView.convertToPrice(ProductDetailActivity.priceAfterCoupon(product, coupon)) + " đ");
        // The whole page is the tap target, and "data" and "coupon" are the keys
        // ProductDetailActivity.onCreate reads.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("data", product);
            intent.putExtra("coupon", coupon);
            startActivity(intent);
        });
        return view;
    }
}
