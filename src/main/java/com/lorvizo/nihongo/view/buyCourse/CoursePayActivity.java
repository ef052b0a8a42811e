/*
 * Reads the product, coupon and payment methods from the intent, shows the price after coupon and
 * lists each method's title. The tapped position indexes the same methods list. A method with a
 * url hands only that url to the next screen. Any other method hands over the method, product and
 * coupon, plus a parsed province list when the title marks pay-at-home.
 */
package com.lorvizo.nihongo.view.buyCourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.shop.ModelGetProvince;
import com.lorvizo.nihongo.model.shop.ModelCouponJson;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetPaymentMethod;
import com.lorvizo.nihongo.model.shop.ModelPaymentMethods;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.shop.activity.ProductDetailActivity;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The course to pay ("data", "coupon") and the payment methods ("paymentMethod"). A method with a
 * url pays through the online gateway's page (SecretPayActivity); any other opens DetailPayActivity,
 * with the provinces shipped in res/raw for the pay-at-home method.
 */
public class CoursePayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay);
        final ModelCourseProduct product = (ModelCourseProduct) getIntent().getSerializableExtra("data");
        final ModelCouponJson coupon = (ModelCouponJson) getIntent().getSerializableExtra("coupon");
        // All three extras must be present; the methods list is read once and shared by the titles
        // and the tap handler.
        final List<ModelPaymentMethods> methods = ((ModelGetPaymentMethod) getIntent().getSerializableExtra("paymentMethod")).getPaymentMethods();
        Toolbar toolbar = findViewById(R.id.tbCoursePay);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tblName)).setText(product.getName());
        ((TextView) findViewById(R.id.tblPriceKM)).setText(CustomView.convertToPrice(ProductDetailActivity.priceAfterCoupon(product, coupon)) + " đ");
        // Titles are added in list order, so an adapter position equals an index into methods.
        List<String> titles = new ArrayList<>();
        for (ModelPaymentMethods method : methods) {
            titles.add(method.getTitle());
        }
        ListView lvPaymentMethods = findViewById(R.id.lvPaymentMethods);
        lvPaymentMethods.setAdapter(new ArrayAdapter<>(this, R.layout.item_shop_text, titles));
        lvPaymentMethods.setOnItemClickListener((parent, view, position, id) -> {
            ModelPaymentMethods method = methods.get(position);
            Intent intent;
            // Only a null url takes the in-app path; an empty string still goes to
            // SecretPayActivity.
            if (method.getUrl() != null) {
                intent = new Intent(this, SecretPayActivity.class);
                intent.putExtra("url", method.getUrl());
            } else {
                intent = new Intent(this, DetailPayActivity.class);
                intent.putExtra("data", method);
                intent.putExtra("product", product);
                intent.putExtra("coupon", coupon);
                // Pay-at-home is recognised only by this phrase in the title; any other title
                // sends no "province" extra.
                if (method.getTitle().contains("tại nhà")) {
                    // Parses res/raw/provinces as UTF-8 JSON into ModelGetProvince on each such
                    // tap, before starting the next screen.
                    intent.putExtra("province", new Gson().fromJson(new InputStreamReader(
                            getResources().openRawResource(R.raw.provinces), StandardCharsets.UTF_8), ModelGetProvince.class));
                }
            }
            startActivity(intent);
        });
    }
}
