/*
 * Last step of password reset: the user enters the code received by phone and a new password
 * twice. When the two passwords are equal, ResetPasswordLogic receives the code, the phone from
 * the "phone" extra and the new password while a progress dialog shows. On success the user is
 * sent to SignInActivity and this screen finishes. On error the dialog closes and the message is
 * shown.
 */
package com.lorvizo.nihongo.view.authentication.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.presenter.authentication.ResetPasswordLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewResetPassword;

import java.util.Objects;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener, ViewResetPassword {
    private EditText txtActiveCode, txtPass, txtPassAgain;
    private Button btnChange;
    private ProgressDialogCustom pd;
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the fields and button
        // reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        getData();
        actionClick();

    }

    private void getData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
    }

    private void actionClick() {
        btnChange.setOnClickListener(this);
    }

    private void initView() {
        txtActiveCode = findViewById(R.id.txtActiveCode);
        txtPass = findViewById(R.id.txtPass);
        txtPassAgain = findViewById(R.id.txtPassAgain);
        btnChange = findViewById(R.id.btnChangePass);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CustomView.hideKeyboard(ResetPasswordActivity.this);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() instanceof EditText) {
            CustomView.hideKeyboard(ResetPasswordActivity.this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangePass:
                // Only equality is checked, with no length or digit rule, so two empty fields
                // count as equal and reach the request.
                if (txtPass.getText().toString().equals(txtPassAgain.getText().toString())) {
                    sendRequest();
                } else {
                    CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_create_pass));
                }
                break;
        }
    }

    private void sendRequest() {
        ResetPasswordLogic logic = new ResetPasswordLogic(ResetPasswordActivity.this);
        // Arguments go in the order code, phone, new password.
        logic.resetPassword(txtActiveCode.getText().toString(), phone, txtPass.getText().toString());
        pd = new ProgressDialogCustom(ResetPasswordActivity.this);
        pd.setCancelable(true);
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pd.show();
    }

    @Override
    public void resetPasswordSuccess(String message) {
        pd.dismiss();
        CustomView.setToastSuccess(getApplicationContext(), message);
        startActivity(new Intent(ResetPasswordActivity.this, SignInActivity.class));
        // finish drops this screen, so back from sign-in does not reopen it.
        finish();
    }

    @Override
    public void resetPasswordError(String message, int errorCode) {
        pd.dismiss();
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), message);
    }
}
