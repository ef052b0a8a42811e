/*
 * Signs a user in with phone number and password, then loads the account profile before opening
 * the main screen. A sign-in tap checks the input locally, hands it to SignInLogic and shows a
 * progress dialog that cannot be cancelled. signInSuccess stores the token and requests the
 * account info with it. getInfoSuccess saves the profile fields, sends the OneSignal subscription
 * user id together with the token, and opens MainActivity. Both error callbacks dismiss the same
 * dialog held in pd. Notification taps that reach checkTypeNoti load the daily exercise and open
 * EveryExerciseActivity.
 */
package com.lorvizo.nihongo.view.authentication.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.ProgressDialogCustom;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;
import com.lorvizo.nihongo.noti.ExampleNotificationOpenedHandler;
import com.lorvizo.nihongo.noti.ViewCheckNoti;
import com.lorvizo.nihongo.presenter.account.UpdateIdOneSignalLogic;
import com.lorvizo.nihongo.presenter.authentication.GetInfoAccountLogic;
import com.lorvizo.nihongo.presenter.authentication.SignInLogic;
import com.lorvizo.nihongo.presenter.everyExercise.GetEveryExerciseInfoLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetInfoAccount;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewSignIn;
import com.lorvizo.nihongo.view.everyExercise.activity.EveryExerciseActivity;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetEveryExerciseInfo;
import com.lorvizo.nihongo.view.home.activity.MainActivity;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.util.Objects;
import java.util.regex.Pattern;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener,
        ViewSignIn, ViewGetInfoAccount, ViewCheckNoti, ViewGetEveryExerciseInfo {

    private EditText txtPhone, txtPass;
    private TextView tblForget, tblSignUp;
    private Button btnSignIn;
    /**
     * With matches() the whole phone text must be at least nine characters, and the lookahead
     * requires one digit somewhere in it. "0912345678" passes, "12345678" fails at eight
     * characters, and "abcdefghi" fails for lack of a digit.
     */
    private String MATCHER_PARTERN = "((?=.*\\d).{9,})";
    private LinearLayout llnContent;
    private ProgressDialog pd;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // ADJUST_PAN pans the window so the focused field stays visible, instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // OneSignal is initialised here with a notification-opened handler that is given this
        // activity, which implements ViewCheckNoti.
        OneSignal.startInit(this).
                setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(this)).init();
        initView();
        actionClick();

        // Lift the content while the password field has focus so the keyboard does not cover it
        txtPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // setPadding takes pixels, so this adds 100 px below the content while the
                    // password field is focused.
                    llnContent.setPadding(0, 0, 0, 100);
                } else {
                    llnContent.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android calls this only for touches that no child view consumed. Returning false leaves
        // the event unhandled after the keyboard is hidden.
        CustomView.hideKeyboard(this);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before any view sees the touch. The keyboard is hidden whenever an EditText
        // holds focus, and the event is then passed on unchanged so clicks still reach their
        // targets.
        if (getCurrentFocus() instanceof EditText) {
            CustomView.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    private void actionClick() {
        btnSignIn.setOnClickListener(this);
        tblForget.setOnClickListener(this);
        tblSignUp.setOnClickListener(this);
        // onClick has no case for llnContent, so a tap on it falls through the switch. Any
        // keyboard hiding on that tap comes from dispatchTouchEvent.
        llnContent.setOnClickListener(this);
    }

    private void initView() {
        txtPhone = findViewById(R.id.txtPhone);
        txtPass = findViewById(R.id.txtPass);
        tblForget = findViewById(R.id.tblForgetPass);
        tblSignUp = findViewById(R.id.tblSignUp);
        btnSignIn = findViewById(R.id.btnLogin);
        llnContent = findViewById(R.id.llnContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                CustomView.hideKeyboard(this);
                // The pattern is compiled on each click. The request is sent only when the phone
                // matches and the password is non-empty; any other input only shows the login
                // error toast.
                if (Pattern.compile(MATCHER_PARTERN)
                        .matcher(txtPhone.getText().toString()).matches()
                        && !txtPass.getText().toString().equals("")) {
                    new SignInLogic(SignInActivity.this)
                            .signIn(txtPhone.getText().toString(),
                                    txtPass.getText().toString());

                    // The dialog is created right after the request starts. Every callback that
                    // ends this flow dismisses pd, so it must be assigned here before any result
                    // is handled.
                    pd = ProgressDialogCustom.setup(this);
                    pd.setCancelable(false);
                    // requireNonNull throws if the dialog has no window, rather than failing later
                    // on the drawable call.
                    Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pd.show();
                } else {
                    CustomView.setToastError(getApplicationContext(), getString(R.string.title_error_login));
                }
                break;
            case R.id.tblForgetPass:
                // finish() removes the sign-in screen, so Back from the next screen does not
                // return here.
                startActivity(new Intent(this, ForgetPassWordActivity.class));
                overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
                finish();
                break;
            case R.id.tblSignUp:
                startActivity(new Intent(this, SignUpActivity.class));
                overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
                finish();
                break;
        }
    }

    @Override
    public void signInSuccess(String token) {
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        // The token is written to shared storage first and then read back, so the info request
        // uses the stored value.
        utilsReference.putTOKEN(token);

        new GetInfoAccountLogic(this).getInfoAccount(utilsReference.getTOKEN());
    }

    @Override
    public void signInError(String error, int code) {
        pd.dismiss();
        CustomView.isServerMaintenance(code, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), error);
    }

    @Override
    public void getInfoSuccess(ModelGetInfoAccount mModelGetInfoAccount) {
        pd.dismiss();
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        utilsReference.putCreateAt(mModelGetInfoAccount.getModelInfoAccountJson().getCreateAt());
        // Avatar URL and display name are stored as one string joined by "::". For example,
        // "a.png" and "Name" give "a.png::Name".
        utilsReference.putInfoAccount(mModelGetInfoAccount.getModelInfoAccountJson().getAvatarUrl() + "::" + mModelGetInfoAccount.getModelInfoAccountJson().getDisplayName());

        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        // The OneSignal subscription user id is read at this point and sent with the stored token
        // so the server can link the account to this device.
        String userId = status.getSubscriptionStatus().getUserId();

        new UpdateIdOneSignalLogic().updateIdOneSignal(utilsReference.getTOKEN(), userId);

        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.anim_intent_right_in, R.anim.anim_intent_left_out);
        finish();
    }

    @Override
    public void getInfoError(String error, int code) {
        pd.dismiss();
        CustomView.isServerMaintenance(code, getApplicationContext());
        CustomView.setToastError(getApplicationContext(), error);
    }

    @Override
    public void checkTypeNoti(String typeNoti, String name, String classId) {
        // Only the "daily_exercise" type is handled here. Any other notification type is ignored
        // on this screen.
        if (typeNoti.equals("daily_exercise")) {
            UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
            new GetEveryExerciseInfoLogic(this).getEveryExerciseInfo(utilsReference.getTOKEN());
        }
    }

    @Override
    public void getEveryExerciseInfoSuccess(ModelGetEveryExercise mModelGetEveryExercise) {
        Intent intent = new Intent(this, EveryExerciseActivity.class);
        intent.putExtra("data", mModelGetEveryExercise);
        // key 1 means the exercise data is attached under "data". The error path below sends key 0
        // without data.
        intent.putExtra("key", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void getEveryExerciseInfoError(String error, int code) {
        // Only the "E_TODAY_HAS_NOT_EXERCISE" error still opens the exercise screen, marked with
        // key 0. Any other error shows a toast. The maintenance check runs in both cases.
        if (error.equals("E_TODAY_HAS_NOT_EXERCISE")) {
            Intent intent = new Intent(this, EveryExerciseActivity.class);
            intent.putExtra("key", 0);
            startActivity(intent);
            finish();
        } else {
            CustomView.setToastError(this, error);
        }
        CustomView.isServerMaintenance(code, this);
    }
}
