/*
 * Shows the checkout details for one course purchase and, for a payment method whose title
 * contains "tại nhà", collects a delivery address and posts a cash-on-delivery order. onCreate
 * binds the views, sets up the toolbar and fills the views from the Intent extras, and only after
 * that attaches the click listeners. The city and district labels are copied in onResume from the
 * public static city and district fields, which initView first resets to the prompt strings. The
 * district click also sends postioncity. Sending shows a progress dialog and hands the form to
 * PostCODProductLogic. The ViewPostCOD callbacks then dismiss the dialog and either finish the
 * screen or report the error.
 */
package com.lorvizo.nihongo.view.buyCourse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.shop.ModelGetProvince;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.shop.ModelCouponJson;
import com.lorvizo.nihongo.model.shop.ModelCourseProduct;
import com.lorvizo.nihongo.model.shop.ModelPaymentMethods;
import com.lorvizo.nihongo.presenter.shop.PostCODProductLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.shop.interface_view.ViewPostCOD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Objects;

/**
 * Acts as its own click listener for the city label, district label and send button, and as the
 * ViewPostCOD target that receives the order result.
 */
public class DetailPayActivity extends AppCompatActivity implements View.OnClickListener, ViewPostCOD {

    private Toolbar tbDetailPay;
    private WebView wvDetail;
    private RoundedImageView imgProduct;
    private TextView tblPrice, tblPriceKM, tbl, tblName, tblTitle, tblCity, tblDistrict, tblCity0, tblDistrict0;
    private RelativeLayout rlPrice;
    private Button btnSend;

    private EditText txtName, txtPhone, txtAddress;

    /**
     * These are public static, so their values outlive this instance and can be set from outside.
     * onResume copies them into the city and district labels, and initView resets them to the
     * prompt strings each time the screen is created.
     */
    public static String city = "";
    public static String district = "";

    /**
     * Sent as the "position" extra when the district picker opens. It is static and is not reset
     * in initView, so it keeps the last stored value, starting from 0.
     */
    public static int postioncity = 0;

    private ModelCourseProduct modelCourseProduct;
    /**
     * This is read only when the payment title contains "tại nhà". Otherwise it stays null, and
     * null is what the city and district pickers would receive.
     */
    private ModelGetProvince modelGetProvince;
    private LinearLayout llnPayInHome;

    /**
     * Created in initProgressBar. It is shown just before the order request and dismissed by both
     * ViewPostCOD callbacks.
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pay);
        initView();
        actionBar();
        getData();
        actionClick();
    }

    /**
     * While an EditText has focus, any touch first hides the keyboard. The event is then
     * dispatched as usual, so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        View view = getCurrentFocus();


        if (view instanceof EditText)
        {
            CustomView.hideKeyboard(this);
        }
        return super.dispatchTouchEvent( event );
    }

    /**
     * Runs after onCreate and again whenever the screen comes back to the foreground, so the
     * labels show the current static city and district values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tblCity.setText(city);
        tblDistrict.setText(district);
    }

    private void actionClick() {
        tblCity.setOnClickListener(this);
        tblDistrict.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void getData() {
        /*
            data: modelPaymentMethods
            product: ModelCourseProduct
         */
        Intent intent = getIntent();
        // The "data", "product" and "coupon" extras are all dereferenced below, so the caller must
        // supply every one of them.
        ModelPaymentMethods modelPaymentMethods = (ModelPaymentMethods) intent.getSerializableExtra("data");
        modelCourseProduct = (ModelCourseProduct) intent.getSerializableExtra("product");
        ModelCouponJson modelCouponJson = (ModelCouponJson) intent.getSerializableExtra("coupon");
        tblTitle.setText(modelPaymentMethods.getTitle());
        // A title containing the literal "tại nhà" hides the description and shows the address
        // form. Any other method shows its HTML description in the WebView with a transparent
        // background instead.
        if(modelPaymentMethods.getTitle().contains("tại nhà")){
            modelGetProvince = (ModelGetProvince) intent.getSerializableExtra("province");
            wvDetail.setVisibility(View.GONE);
            llnPayInHome.setVisibility(View.VISIBLE);
        }else {
            llnPayInHome.setVisibility(View.GONE);
            wvDetail.loadData(modelPaymentMethods.getDescription(), "text/html; charset=utf-8", "UTF-8");
            wvDetail.getSettings();
            wvDetail.setBackgroundColor(Color.TRANSPARENT);
        }

        // The thumbnail bypasses Picasso's memory cache in both directions: it is neither read
        // from it nor stored in it. If loading fails, the hiragana drawable is shown instead.
        Picasso.with(getApplicationContext()).load(modelCourseProduct.getThumbnailUrl())
                .error(R.drawable.amngat_hiragana1)
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .into(imgProduct);

        tblName.setText(modelCourseProduct.getName());

        // With a zero coupon discount on a non-combo product, rlPrice and tbl are hidden.
        // Otherwise the discounted price label gets 8 pixels of top padding.
        if(modelCouponJson.getDiscount().intValue() == 0 && !modelCourseProduct.getCombo()){
            tbl.setVisibility(View.GONE);
            rlPrice.setVisibility(View.GONE);
            tblPrice.setText(CustomView.convertToPrice(modelCourseProduct.getOriginalPrice().intValue()) + " đ");
        }else{
            tblPriceKM.setPadding(0,8,0,0);
        }

        tblPrice.setText(CustomView.convertToPrice(modelCourseProduct.getOriginalPrice().intValue()) + " đ");
        // The coupon takes its percentage off getPrice, not off the original price, and the int
        // division truncates. For example, price 99999 with discount 15 gives 99999 - 1499985/100
        // = 99999 - 14999 = 85000. The price times the discount must fit in an int.
        int priceCoupon = modelCourseProduct.getPrice().intValue() - ((modelCourseProduct.getPrice().intValue() * modelCouponJson.getDiscount().intValue()) / 100);
        tblPriceKM.setText(CustomView.convertToPrice(priceCoupon) + " đ");
        // tbl ends up hidden whichever branch ran above.
        tbl.setVisibility(View.GONE);
    }

    private void initProgressBar() {
        pd = new ProgressDialogCustom(this);
        // The dialog is cancelable, so Back can hide the spinner while a request is still running.
        // The callbacks still call dismiss on it later.
        pd.setCancelable(true);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        tbDetailPay = findViewById(R.id.tbPayDetail);
        llnPayInHome = findViewById(R.id.llnPayHome);
        wvDetail = findViewById(R.id.wvDetail);
        imgProduct = findViewById(R.id.imgProduct);
        tblPrice = findViewById(R.id.tblPrice);
        tblPriceKM = findViewById(R.id.tblPriceKM);
        tbl = findViewById(R.id.tbl);
        tblName = findViewById(R.id.tblName);
        rlPrice = findViewById(R.id.rlPrice);
        tblTitle = findViewById(R.id.tblTitle);
        tblCity0 = findViewById(R.id.tblCity0);
        tblDistrict0 = findViewById(R.id.tblDistrict0);
        btnSend = findViewById(R.id.btnSend);
        txtName = findViewById(R.id.txtName);
        txtPhone = findViewById(R.id.txtPhone);
        txtAddress = findViewById(R.id.txtAddress);
        tblCity = findViewById(R.id.tblProvincial);
        tblDistrict = findViewById(R.id.tblDistrict);
        // Resetting the static labels here means a city or district chosen on an earlier visit
        // does not carry into a new screen. The send check compares the labels against these same
        // strings.
        city = getString(R.string.title_input_city);
        district = getString(R.string.title_input_district);
        initProgressBar();
    }

    private void actionBar() {
        setSupportActionBar(tbDetailPay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow finishes the screen without setting any result.
        tbDetailPay.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbDetailPay.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tblProvincial:
                // Opens AddressCODActivity in "city" mode with the province data. The label only
                // changes if the static city field has changed by the time onResume runs.
                Intent intent = new Intent(this, AddressCODActivity.class);
                intent.putExtra("data", modelGetProvince);
                intent.putExtra("key", "city");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
                break;
            case R.id.tblDistrict:
                // District picking needs a chosen city. The city label must not contain the
                // literal "Nhập"; otherwise an error toast is shown. The picker is told which city
                // was chosen through postioncity.
                if(!tblCity.getText().toString().contains("Nhập")) {
                    Intent intentDistrict = new Intent(this, AddressCODActivity.class);
                    intentDistrict.putExtra("data", modelGetProvince);
                    intentDistrict.putExtra("key", "district");
                    intentDistrict.putExtra("position", postioncity);
                    startActivity(intentDistrict);
                    overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
                }else{
                    CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_city));
                }
                break;

            case R.id.btnSend:
                UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
                String name = txtName.getText().toString();
                String phone = txtPhone.getText().toString();
                String provincial = tblCity.getText().toString();
                String district = tblDistrict.getText().toString();
                String address = txtAddress.getText().toString();
                // All five values must be filled (the labels past their prompts). Spaces count as filled.
                if(!name.equals("") && !phone.equals("") && !provincial.equals(getString(R.string.title_input_city)) &&
                        !district.equals(getString(R.string.title_input_district)) && !address.equals("")){
                    // The dialog is shown only when validation passes. Both callbacks dismiss it.
                    pd.show();
                    PostCODProductLogic postCODProductLogic = new PostCODProductLogic(this);
                    // The course name is sent with every match of the title_course string and
                    // every space removed. replaceAll treats title_course as a regular expression.
                    // In the argument list, phone comes before name.
                    postCODProductLogic.postCODProduct(utilsReference.getTOKEN(),
                            modelCourseProduct.getName().replaceAll(getString(R.string.title_course), "").replaceAll(" ", ""),
                            phone, name, provincial, district, address);
                }else{
                    CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_input_pay_home));
                }

                break;
        }
    }


    /**
     * On success the spinner is dismissed, the server's message is shown and the screen closes.
     */
    @Override
    public void postCODSuccess(String message) {
        pd.dismiss();
        CustomView.setToastSuccess(getApplicationContext(), message);
        finish();
    }

    /**
     * On error the screen stays open with the form intact. The code is also passed to
     * isServerMaintenance.
     */
    @Override
    public void postCODError(String message, int code) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), message);
        CustomView.isServerMaintenance(code, getApplicationContext());
    }
}
