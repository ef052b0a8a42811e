/*
 * Final step of sign-up: the screen collects a password, its repeat and an email, checks them
 * locally, then sends them together with the phone and OTP received as intent extras from the
 * previous screen. ActiveAccountLogic is built with this activity as its view, and its callbacks
 * here close the progress dialog. On success the returned token is saved through UtilsReference
 * and the form panel is swapped for a success panel. The success panel's button uses that stored
 * token to fetch account info through GetInfoAccountLogic, and getInfoSuccess saves that info and
 * opens MainActivity, so the token must be stored before btnStart is useful.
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
import android.widget.LinearLayout;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.presenter.authentication.ActiveAccountLogic;
import com.lorvizo.nihongo.presenter.authentication.GetInfoAccountLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewActiveAccount;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetInfoAccount;
import com.lorvizo.nihongo.view.home.activity.MainActivity;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActiveAccountActivity extends AppCompatActivity implements View.OnClickListener, ViewActiveAccount, ViewGetInfoAccount {

    private LinearLayout llnActive;
    private EditText txtPass, txtPassAgain, txtEmail;
    private Button btnCreate, btnStart;
    private LinearLayout llnSuccess;
    private ProgressDialogCustom pd;
    /**
     * Overwritten in getData by the intent extras; getStringExtra returns null for a missing
     * extra, so these empty defaults do not survive one.
     */
    private String phone = "", otp = "";
    // At least 6 characters, containing at least one digit
    private String MATCHER_PARTERN = "((?=.*\\d).{6,})";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before actionClick, because the listeners are set on the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_account);
        initView();
        getData();
        actionClick();
    }

    private void actionClick() {
        btnCreate.setOnClickListener(this);
        btnStart.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() instanceof EditText) {
            CustomView.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    private void getData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        otp = intent.getStringExtra("otp");
    }

    private void initView() {
        llnActive = findViewById(R.id.llnActive);
        llnSuccess = findViewById(R.id.llnSignupSuccess);
        txtPass = findViewById(R.id.txtPass);
        txtPassAgain = findViewById(R.id.txtPassAgain);
        txtEmail = findViewById(R.id.txtEmail);
        btnCreate = findViewById(R.id.btnCreateAccount);
        btnStart = findViewById(R.id.btnSuccess);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreateAccount:
                CustomView.hideKeyboard(ActiveAccountActivity.this);
                // The password check takes priority over the email check: with a mismatched
                // password and a bad email, only the password error is shown. For example,
                // "abc123" twice with a valid email sends the request, while "abcdef" fails for
                // lack of a digit.
                if (checkPassWord(txtPass.getText().toString(), txtPassAgain.getText().toString()) && isEmailValid(txtEmail.getText().toString())) {
                    sendRequest();
                } else {
                    if (!checkPassWord(txtPass.getText().toString(), txtPassAgain.getText().toString())) {
                        CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_create_pass));
                    } else {
                        CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_email));
                    }
                }
                break;
            case R.id.btnSuccess:
                // Reads the token that activeAccountSuccess stored, so this branch relies on the
                // success panel having been reached through that callback.
                UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
                GetInfoAccountLogic logic = new GetInfoAccountLogic(ActiveAccountActivity.this);
                logic.getInfoAccount(utilsReference.getTOKEN());

                break;
        }
    }

    private boolean checkPassWord(String pass, String passAgain) {
        // Both the pattern and equality must hold: "pass12"/"pass12" gives true, "pass12"/"pass13"
        // gives false, and "pass1" gives false with only 5 characters.
        return Pattern.compile(MATCHER_PARTERN).matcher(pass).matches() && pass.equals(passAgain);
    }

    private void sendRequest() {
        ActiveAccountLogic accountLogic = new ActiveAccountLogic(ActiveAccountActivity.this);
        // The OTP and phone are passed on unchanged from the previous screen; the password and
        // email are read from the fields at click time.
        accountLogic.activeAccount(otp, phone, txtPass.getText().toString(), txtEmail.getText().toString());
        pd = new ProgressDialogCustom(ActiveAccountActivity.this);
        // Cancelable, so the user can close the spinner with back while the request is still
        // pending.
        pd.setCancelable(true);
        // requireNonNull throws if the dialog has no window. Color.TRANSPARENT makes the window
        // background fully transparent.
        Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pd.show();
    }

    @Override
    public void activeAccountSuccess(String token) {
        pd.dismiss();
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        // The token is stored before the panels are swapped, so btnStart can read it.
        utilsReference.putTOKEN(token);
        llnActive.setVisibility(View.GONE);
        llnSuccess.setVisibility(View.VISIBLE);
    }

    @Override
    public void activeAccountError(String mess, int errorCode) {
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
        pd.dismiss();
        CustomView.setToastError(getApplicationContext(), mess);
    }

    public boolean isEmailValid(String email) {
        // CASE_INSENSITIVE lets upper- and lower-case letters match the shared
        // CustomView.validEmail pattern alike.
        Pattern pattern = Pattern.compile(CustomView.validEmail, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void getInfoSuccess(ModelGetInfoAccount modelGetInfoAccount) {
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        utilsReference.putCreateAt(modelGetInfoAccount.getModelInfoAccountJson().getCreateAt());
        // The avatar URL and display name are joined into one stored string with "::" between
        // them, giving for example "url::name".
        utilsReference.putInfoAccount(modelGetInfoAccount.getModelInfoAccountJson().getAvatarUrl() + "::" + modelGetInfoAccount.getModelInfoAccountJson().getDisplayName());
        startActivity(new Intent(ActiveAccountActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        // finish removes this screen, so back from MainActivity does not return to the sign-up
        // form.
        finish();
    }

    @Override
    public void getInfoError(String mess, int errorCode) {
        // No dialog is dismissed here, because btnStart opens none.
        CustomView.isServerMaintenance(errorCode, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), mess);
    }
}
