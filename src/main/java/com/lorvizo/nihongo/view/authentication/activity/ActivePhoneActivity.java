/*
 * Phone verification screen: the user types the code sent to the phone number received as the
 * "phone" extra. A 30 second countdown drives the send-again label through the ViewCountDownTimer
 * callbacks. Tapping that label asks ConfirmPhoneLogic to resend, and the countdown restarts on
 * success. The next button submits the phone and code through ConfirmOtpLogic behind a progress
 * dialog, and on success both are passed on to ActiveAccountActivity as the "phone" and "otp"
 * extras.
 */
package com.lorvizo.nihongo.view.authentication.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.presenter.authentication.ConfirmOtpLogic;
import com.lorvizo.nihongo.presenter.authentication.ConfirmPhoneLogic;
import com.lorvizo.nihongo.utils.CountDownTimer;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.ViewCountDownTimer;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewConfirmOtp;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewConfirmPhone;

import java.util.Objects;

public class ActivePhoneActivity extends AppCompatActivity implements ViewCountDownTimer, View.OnClickListener, ViewConfirmPhone, ViewConfirmOtp {
    private TextView tblSendAgain, tblBack;
    private EditText txtActiveCode;
    private Button btnNext;
    /**
     * Read once in getData and reused for every resend and OTP check.
     */
    private String phone = "";
    private ProgressDialogCustom pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_phone);
        // initView runs before countDownTimer, so tblSendAgain is assigned before any countdown
        // callback writes to it.
        initView();
        countDownTimer();
        getData();
        actionClick();
    }

    private void getData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() instanceof EditText) {
            CustomView.hideKeyboard(ActivePhoneActivity.this);
        }
        return super.dispatchTouchEvent(event);
    }

    private void actionClick() {
        tblSendAgain.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tblBack.setOnClickListener(this);
    }

    // Starts the 30 second countdown shown on the "send again" label
    private void countDownTimer() {
        // Each call builds a new CountDownTimer, and confirmSuccess calls this again after a
        // resend.
        CountDownTimer countDownTimer = new CountDownTimer(this);
        countDownTimer.countDown(30000L);
    }

    private void initView() {
        txtActiveCode = findViewById(R.id.txtActiveCode);
        tblSendAgain = findViewById(R.id.tblSendAgain);
        btnNext = findViewById(R.id.btnNext);
        tblBack = findViewById(R.id.tblBack);
    }

    @Override
    public void countDownStart(String h, String m, String s) {
        // Only the seconds part is shown, for example "25 s"; the hour and minute parts are
        // ignored.
        tblSendAgain.setText(s + " s");
    }

    @Override
    public void countDownFinish() {
        // Restores the label text once the count reaches its end.
        tblSendAgain.setText(getString(R.string.title_send_again));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tblSendAgain:
                // The resend uses the same phone and shows no progress dialog.
                ConfirmPhoneLogic confirmPresenter = new ConfirmPhoneLogic(ActivePhoneActivity.this);
                confirmPresenter.confirmPhone(phone);
                break;
            case R.id.btnNext:
                CustomView.hideKeyboard(ActivePhoneActivity.this);
                ConfirmOtpLogic logic = new ConfirmOtpLogic(ActivePhoneActivity.this);
                // The code is sent exactly as typed, with no local format check.
                logic.confirmOtp(phone, txtActiveCode.getText().toString());
                pd = new ProgressDialogCustom(ActivePhoneActivity.this);
                pd.setCancelable(true);
                Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pd.show();
                break;
            case R.id.tblBack:
                // This screen is not finished, so it stays beneath SignUpActivity on the back
                // stack.
                startActivity(new Intent(ActivePhoneActivity.this, SignUpActivity.class));
                overridePendingTransition(R.anim.anim_intent_left_in, R.anim.anim_intent_right_out);
                break;
        }
    }

    @Override
    public void confirmSuccess(String mess) {
        // A successful resend restarts the 30 second countdown; the message itself is not shown.
        countDownTimer();
    }

    @Override
    public void confirmError(String mess, int errorCode) {
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), mess);
    }

    @Override
    public void confirmOtpSuccess(String mess) {
        pd.dismiss();
        CustomView.setToastSuccess(getApplicationContext(), mess);
        Intent intent = new Intent(ActivePhoneActivity.this, ActiveAccountActivity.class);
        intent.putExtra("phone", phone);
        // The code is read from the field again here, so it is whatever the field holds when the
        // success callback runs.
        intent.putExtra("otp", txtActiveCode.getText().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        finish();
    }

    @Override
    public void confirmOtpError(String mess, int errorCode) {
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), mess);
        CustomView.isServerMaintenance(errorCode, getApplicationContext());

    }
}
