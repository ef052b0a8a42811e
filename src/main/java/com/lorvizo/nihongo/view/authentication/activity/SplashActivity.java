/*
 * Decides where the app starts. Each time the screen resumes, it waits 1.5 seconds and checks
 * connectivity. Without a connection it shows a dialog offering settings; otherwise AuthTokenLogic
 * validates the stored token. A valid token stores profile data, registers the OneSignal user id
 * with the server and opens MainActivity. Any error code except 502 sends the user to
 * SignInActivity. OneSignal is initialised only after a successful token check, with a handler
 * given this activity so notification types reach checkTypeNoti.
 */
package com.lorvizo.nihongo.view.authentication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.customView.DialogCustom;
import com.lorvizo.nihongo.customView.ViewClickDialog;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;
import com.lorvizo.nihongo.noti.ExampleNotificationOpenedHandler;
import com.lorvizo.nihongo.noti.ViewCheckNoti;
import com.lorvizo.nihongo.presenter.account.UpdateIdOneSignalLogic;
import com.lorvizo.nihongo.presenter.authentication.AuthTokenLogic;
import com.lorvizo.nihongo.presenter.everyExercise.GetEveryExerciseInfoLogic;
import com.lorvizo.nihongo.utils.CustomView;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewAuthToken;
import com.lorvizo.nihongo.view.everyExercise.activity.EveryExerciseActivity;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetEveryExerciseInfo;
import com.lorvizo.nihongo.view.home.activity.MainActivity;
import com.lorvizo.nihongo.view.kohiCenter.activity.NotificationOfClassActivity;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

public class SplashActivity extends AppCompatActivity implements ViewAuthToken, ViewClickDialog,
        ViewCheckNoti, ViewGetEveryExerciseInfo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is created on the main thread in onResume, so the delayed check runs on the
        // UI thread.
        Handler handler = new Handler();
        final AuthTokenLogic mAuthTokenLogic = new AuthTokenLogic(this);
        final UtilsReference utilsReference
                = UtilsReference.getInstance(getApplicationContext());

        final DialogCustom dialogCustom = new DialogCustom(this, SplashActivity.this);

        // The check is posted on every resume. Returning from the settings screen therefore runs
        // the connectivity and token check again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CustomView.haveNetworkConnection(getApplicationContext())) {
                    dialogCustom.setupDialog(getString(R.string.title_dialog_noti),
                            getString(R.string.title_message_internet),
                            getString(R.string.btn_settings),
                            getString(R.string.btn_skip), false);
                } else {
                    // The stored token is sent together with true and "android".
                    mAuthTokenLogic.authToken(utilsReference.getTOKEN(), true, "android");
                }
            }
        }, 1500);
    }

    @Override
    public void authTokenSuccess(ModelGetInfoAccount mModelGetInfoAccount) {
        OneSignal.startInit(this).
                setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(this)).init();
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        utilsReference.putCreateAt(mModelGetInfoAccount.getModelInfoAccountJson().getCreateAt());
        // Same "avatarUrl::displayName" format as the sign-in screen stores, so later readers see
        // one layout.
        utilsReference.putInfoAccount(mModelGetInfoAccount.getModelInfoAccountJson().getAvatarUrl() + "::" + mModelGetInfoAccount.getModelInfoAccountJson().getDisplayName());

        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        String userId = status.getSubscriptionStatus().getUserId();
        new UpdateIdOneSignalLogic().updateIdOneSignal(utilsReference.getTOKEN(), userId);
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    @Override
    public void authTokenError(String error, int code) {
        // On 502 the app stays on the splash screen and only the maintenance check runs. Any other
        // error code means signing in again.
        if (code != 502) {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
        } else {
            CustomView.isServerMaintenance(code, getApplicationContext());
        }
    }

    @Override
    public void clickPositiveButton() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK opens the system settings in their own task, separate from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void clickNagativeButton() {

    }

    @Override
    public void checkTypeNoti(String typeNoti, String name, final String classId) {
        UtilsReference utilsReference = UtilsReference.getInstance(getApplicationContext());
        // "daily_exercise" fetches today's exercise. "center" opens the class notification screen
        // after a 2 second delay with classId as "data". Other types are ignored.
        if (typeNoti.equals("daily_exercise")) {
            new GetEveryExerciseInfoLogic(this).getEveryExerciseInfo(utilsReference.getTOKEN());
        } else
            if (typeNoti.equals("center")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, NotificationOfClassActivity.class);
                    intent.putExtra("data", classId);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void getEveryExerciseInfoSuccess(ModelGetEveryExercise mModelGetEveryExercise) {
        Intent intent = new Intent(this, EveryExerciseActivity.class);
        intent.putExtra("data", mModelGetEveryExercise);
        intent.putExtra("key", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void getEveryExerciseInfoError(String error, int code) {
        // Same handling as the sign-in screen: a missing exercise opens the screen with key 0,
        // other errors show a toast, and the maintenance check always runs.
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
