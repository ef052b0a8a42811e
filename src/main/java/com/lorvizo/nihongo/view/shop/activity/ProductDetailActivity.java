/*
 * Shows one course product with its original price and its price after the coupon, and starts
 * checkout from it. onCreate reads the product and coupon extras, leaves with a toast when the
 * product is missing, and binds the views. The buy button shows a progress dialog and asks the
 * payment-method presenter for the list. The presenter answers through the ViewGetPaymentMethod
 * callbacks: on success the product, coupon and fetched methods go to the pay screen, and on
 * failure the message is shown.
 */
package com.lorvizo.nihongo.view.shop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.shop.ModelCouponJson;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelGetPaymentMethod;
import com.lorvizo.nihongo.presenter.shop.GetListPaymentMethodLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.buyCourse.CoursePayActivity;
import com.lorvizo.nihongo.view.shop.interface_view.ViewGetPaymentMethod;
import com.squareup.picasso.Picasso;

/**
 * A course product ("data", may be null) with its price after the coupon ("coupon"). Buying loads
 * the payment methods and opens the pay screen with "data", "coupon" and "paymentMethod".
 */
public class ProductDetailActivity extends AppCompatActivity implements ViewGetPaymentMethod {
    private ModelCourseProduct modelCourseProduct;
    private ModelCouponJson modelCouponJson;
    private ProgressDialog pd;

    /** The price less the coupon's whole percent, as DetailPayActivity computes it. */
    public static int priceAfterCoupon(ModelCourseProduct product, ModelCouponJson coupon) {
        // Integer arithmetic truncates the discount before it is subtracted: price 999 at 15
        // percent gives 999*15/100 = 149, so 850 is shown. The discount is taken from getPrice,
        // while the price shown beside it is getOriginalPrice.
        return product.getPrice() - product.getPrice() * coupon.getDiscount() / 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modelCourseProduct = (ModelCourseProduct) getIntent().getSerializableExtra("data");
        modelCouponJson = (ModelCouponJson) getIntent().getSerializableExtra("coupon");
        // Checked before setContentView, and the return keeps the rest of onCreate from
        // dereferencing the null product once finish has been requested.
        if (modelCourseProduct == null) {
            CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_product));
            finish();
            return;
        }
        setContentView(R.layout.activity_product_detail);
        Toolbar toolbar = findViewById(R.id.tbProductDetail);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Created before the buy listener is set, so the click and both callbacks find it.
        pd = new ProgressDialogCustom(this);
        Picasso.with(this).load(modelCourseProduct.getThumbnailUrl()).error(R.drawable.amngat_hiragana1)
                .into((ImageView) findViewById(R.id.imgProduct));
        ((TextView) findViewById(R.id.tblName)).setText(modelCourseProduct.getName());
        ((TextView) findViewById(R.id.tblPrice)).setText(CustomView.convertToPrice(modelCourseProduct.getOriginalPrice()) + " đ");
        ((TextView) findViewById(R.id.tblPriceKM)).setText(CustomView.convertToPrice(priceAfterCoupon(modelCourseProduct, modelCouponJson)) + " đ");
        findViewById(R.id.btnBuy).setOnClickListener(v -> {
            pd.show();
            // The presenter gets this activity as its view, so the answer comes back through one
            // of the two callbacks below.
            new GetListPaymentMethodLogic(this).getListPaymentMethod(UtilsReference.getInstance(this).getTOKEN());
        });
    }

    @Override
    public void getListPaymentMethodSuccess(ModelGetPaymentMethod modelGetPaymentMethod) {
        // The dialog is dismissed first in each callback, so it does not stay up once the request
        // has ended.
        pd.dismiss();
        // Each successful fetch starts a new pay screen, and tapping buy again repeats the fetch.
        Intent intent = new Intent(this, CoursePayActivity.class);
        intent.putExtra("data", modelCourseProduct);
        intent.putExtra("coupon", modelCouponJson);
        intent.putExtra("paymentMethod", modelGetPaymentMethod);
        startActivity(intent);
    }

    @Override
    public void getListPaymentMethodError(String message, int statusCode) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
        // The status code goes to isServerMaintenance after the toast, because the message alone
        // does not carry it.
        CustomView.isServerMaintenance(statusCode, getApplicationContext());
    }
}
