/*
 * Forgot-password entry screen: the typed phone number is checked against a length-and-digit
 * pattern, and if it passes, ForgetPassLogic starts a reset while a progress dialog shows.
 * forgetPassSuccess forwards the phone returned by the callback to ResetPasswordActivity as the
 * "phone" extra and closes this screen. forgetPassError closes the dialog and shows the message,
 * and the back label returns to SignInActivity.
 */
package com.lorvizo.nihongo.view.authentication.activity;

import android.app.ProgressDialog;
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
import com.lorvizo.nihongo.presenter.authentication.ForgetPassLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewForgetPass;

import java.util.Objects;
import java.util.regex.Pattern;

public class ForgetPassWordActivity extends AppCompatActivity implements View.OnClickListener, ViewForgetPass {
    private EditText txtPhone;
    private Button btnSend;
    private TextView tblBack;
    /**
     * Declared as ProgressDialog but holds a ProgressDialogCustom, which the assignment shows is a
     * subclass of it.
     */
    private ProgressDialog pd;
    // At least 9 characters, containing at least one digit
    private String MATCHER_PARTERN = "((?=.*\\d).{9,})";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        initView();
        actionClick();
    }

    private void actionClick() {
        btnSend.setOnClickListener(this);
        tblBack.setOnClickListener(this);
    }

    private void initView() {
        txtPhone = findViewById(R.id.txtPhone);
        btnSend = findViewById(R.id.btnSend);
        tblBack = findViewById(R.id.tblBack);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() instanceof EditText) {
            CustomView.hideKeyboard(ForgetPassWordActivity.this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // Only a passing check starts the request and the dialog; a failing one just shows
                // a toast.
                if (checkPhone(txtPhone.getText().toString())) {
                    ForgetPassLogic logic = new ForgetPassLogic(ForgetPassWordActivity.this);
                    logic.forgetPass(txtPhone.getText().toString());
                    pd = new ProgressDialogCustom(ForgetPassWordActivity.this);
                    pd.setCancelable(true);
                    Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pd.show();
                } else {
                    CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_phone_invalid));
                }
                break;
            case R.id.tblBack:
                startActivity(new Intent(ForgetPassWordActivity.this, SignInActivity.class));
                // Goes back to sign-in and finishes this screen, so it leaves the back stack.
                overridePendingTransition(R.anim.anim_intent_right_out, R.anim.anim_intent_left_in);
                finish();
                break;
        }
    }

    private boolean checkPhone(String phone) {
        // matches requires the whole string to fit: "090123456" passes with 9 characters and
        // digits present, while "12345678" fails at 8 characters. Only length and the presence of
        // one digit are tested.
        return Pattern.compile(MATCHER_PARTERN).matcher(phone).matches();
    }

    @Override
    public void forgetPassSuccess(String mess, String phone) {
        pd.dismiss();
        CustomView.setToastSuccess(getApplicationContext(), mess);
        Intent intent = new Intent(ForgetPassWordActivity.this, ResetPasswordActivity.class);
        // The phone comes from the callback argument, not from the text field.
        intent.putExtra("phone", phone);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        finish();

    }

    @Override
    public void forgetPassError(String mess, int errorCode) {
        pd.dismiss();
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), mess);
    }
}
