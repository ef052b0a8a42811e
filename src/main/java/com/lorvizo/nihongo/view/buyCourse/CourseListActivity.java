/*
 * Requests the course products with the stored token and the language "vi", then shows each
 * product as a two-line row of name and price. The presenter answers through
 * getCourseProductSuccess or getCourseProductError. The success handler builds both the rows and
 * the tap handler from the same response, so a row's position matches its product's index. A tap
 * passes that product and the response's coupon to the product screen.
 */
package com.lorvizo.nihongo.view.buyCourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetCourseProduct;
import com.lorvizo.nihongo.presenter.shop.GetCourseProductLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.shop.activity.ProductDetailActivity;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetCourseProducts;

import java.util.ArrayList;
import java.util.List;

/**
 * The course products for sale, name and price; a tap opens the product screen with "data" and
 * "coupon".
 */
public class CourseListActivity extends AppCompatActivity implements ViewGetCourseProducts {
    private ListView lvCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        Toolbar toolbar = findViewById(R.id.tbCourseList);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        lvCourses = findViewById(R.id.lvCourses);
        // The list stays empty until the callback arrives.
        new GetCourseProductLogic(this).getCourseProducts(UtilsReference.getInstance(this).getTOKEN(), "vi");
    }

    @Override
    public void getCourseProductSuccess(ModelGetCourseProduct modelGetCourseProduct) {
        List<String> rows = new ArrayList<>();
        for (ModelCourseProduct product : modelGetCourseProduct.getCourseProducts()) {
            // The price is the one ProductDetailActivity computes for this product and coupon, so
            // the list and the detail screen show the same figure.
            rows.add(product.getName() + "\n" + CustomView.convertToPrice(ProductDetailActivity.priceAfterCoupon(product, modelGetCourseProduct.getCoupon())) + " đ");
        }
        lvCourses.setAdapter(new ArrayAdapter<>(this, R.layout.item_shop_text, rows));
        lvCourses.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            // The lambda captures this response, so taps index the same list the rows were built
            // from.
            intent.putExtra("data", modelGetCourseProduct.getCourseProducts().get(position));
            intent.putExtra("coupon", modelGetCourseProduct.getCoupon());
            startActivity(intent);
        });
    }

    @Override
    public void getCourseProductError(String message, int errorCode) {
        // Shows the message first, then lets CustomView react to the error code.
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
    }
}
