/*
 * Collects a phone number for sign-up, with the country code chosen from a list loaded from the
 * server. onCreate starts GetLocateLogic, and its success callback fills arrLocate. Tapping the
 * country row opens a bottom dialog over that list; picking an entry updates key, the flag image
 * and the code label. Send normalises the typed number with the current key and asks
 * ConfirmPhoneLogic to confirm it. On success the same normalised number goes to
 * ActivePhoneActivity. pd is shown while the request runs and is dismissed by either callback.
 */
package com.lorvizo.nihongo.view.authentication.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.adapter.authencation.ItemLocateAuthAdapter;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.authentication.ModelLocateJson;
import com.lorvizo.nihongo.model.authentication.ResponeLocate;
import com.lorvizo.nihongo.presenter.authentication.ConfirmPhoneLogic;
import com.lorvizo.nihongo.presenter.authentication.GetLocateLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewConfirmPhone;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetLocate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class SignUpActivity extends AppCompatActivity
        implements ViewGetLocate, View.OnClickListener, ViewConfirmPhone {

    private LinearLayout llnCountry;
    private TextView tblKey, tblSignIn;
    private EditText txtPhone;
    private Button btnSend;
    private ArrayList<ModelLocateJson> arrLocate;
    private ImageView imgLocate;
    /**
     * This default country code is used until the user picks another entry in the country dialog.
     */
    private String key = "84";
    /**
     * Holds the normalised number sent in onClick, so that confirmSuccess forwards exactly the
     * value that was confirmed.
     */
    private String phone = "";
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
        getLocate();
        actionClick();
    }

    private void actionClick() {
        llnCountry.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        tblSignIn.setOnClickListener(this);
    }

    private void getLocate() {
        new GetLocateLogic(this).getLocate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // As on the sign-in screen, any touch while an EditText has focus hides the keyboard, and
        // the event is then dispatched as usual.
        if (this.getCurrentFocus() instanceof EditText) {
            CustomView.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    private void initView() {
        llnCountry = findViewById(R.id.llnCountry);
        tblKey = findViewById(R.id.tblKey);
        tblSignIn = findViewById(R.id.tblSignIn);
        txtPhone = findViewById(R.id.txtPhone);
        btnSend = findViewById(R.id.btnSend);
        imgLocate = findViewById(R.id.imgLocate);
    }

    @Override
    public void getLocateSuccess(ResponeLocate responeLocate) {
        // Each successful load replaces the whole list. arrLocate stays null until this callback
        // has run.
        arrLocate = new ArrayList<>();
        arrLocate.addAll(responeLocate.getLocales());
    }

    // Normalises the entered number to country code followed by the digits, without "+" or a leading "0"
    private String matchPhoneInput(String phone) {
        if (phone.contains("+")) {
            // Only the first character is dropped, so "+84912345678" becomes "84912345678"
            // whatever key is selected.
            return phone.substring(1);
        } else if (phone.indexOf("0") == 0) {
            // A leading "0" is swapped for the country code. With key "84", "0912345678" becomes
            // "84912345678".
            phone = key + phone.substring(1);
        } else if ((!phone.contains("+")) && (phone.indexOf("0") != 0)
                && (!phone.startsWith(key)) ) {
            // A number already starting with key is left unchanged. With key "84",
            // "912840000" becomes "84912840000", and empty input returns "84".
            phone = key + phone;
        }
        return phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llnCountry:
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_choice_locate_authentication, null);
                final ListView listView = dialogView.findViewById(R.id.lsvLocate);
                final LinearLayout llnCancel = dialogView.findViewById(R.id.llnCancel);

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                // The window animation, bottom gravity and transparent background are set on the
                // created dialog so they apply when it shows.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottomTop;
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();


                final ItemLocateAuthAdapter mItemLocateAdapter
                        = new ItemLocateAuthAdapter(getApplicationContext(), arrLocate);
                listView.setAdapter(mItemLocateAdapter);
                mItemLocateAdapter.notifyDataSetChanged();

                llnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Picasso.with(getApplicationContext()).load(arrLocate.get(i).getFlagUrl())
                                .into(imgLocate);
                        // Changing key affects only later Send taps. For example, a code of "81"
                        // sets the label to "(+81)".
                        key = arrLocate.get(i).getPhoneCountryCode();
                        tblKey.setText("(+" + key + ")");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btnSend:
                CustomView.hideKeyboard(this);
                // The normalised value is kept in the phone field, not re-read in confirmSuccess,
                // so later edits to the text box cannot change what is passed on.
                phone = matchPhoneInput(txtPhone.getText().toString());
                new ConfirmPhoneLogic(this).confirmPhone(phone);
                pd = ProgressDialogCustom.setup(this);
                pd.setCancelable(false);
                Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pd.show();
                break;
            case R.id.tblSignIn:
                startActivity(new Intent(this, SignInActivity.class));
                // The animation pair is reversed compared with the forward transitions, so the
                // move back to sign-in slides the other way.
                overridePendingTransition(R.anim.anim_intent_right_out, R.anim.anim_intent_left_in);
                finish();
                break;
        }
    }

    @Override
    public void confirmSuccess(String sms) {
        // The server's SMS message is shown as a success toast. The entered number then moves to
        // the activation screen under the "phone" extra.
        CustomView.setToastSuccess(getApplicationContext(), sms);
        pd.dismiss();
        Intent intent = new Intent(SignUpActivity.this, ActivePhoneActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        finish();
    }

    @Override
    public void confirmError(String error, int code) {
        // The error toast is shown and the dialog closed, then the status code is passed to the
        // maintenance check.
        CustomView.setToastError(getApplicationContext(), error);
        pd.dismiss();
        CustomView.isServerMaintenance(code, getApplicationContext());
    }
}
