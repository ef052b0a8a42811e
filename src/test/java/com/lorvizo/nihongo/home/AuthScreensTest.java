/*
 * Runs the start, sign-up, sign-in and password screens with Robolectric against a backend server
 * started fresh for each test. Each screen is built, filled with HomeTesting.type and click, and
 * the Intent it starts, read with next, is used to build the following screen. This chains a flow
 * such as sign-up, phone code and account creation through the real screens. Server results are
 * checked directly in server.users, server.otps and server.tokens. Toast texts show the server's
 * messages or the screens' own checks.
 */
package com.lorvizo.nihongo.home;

import static com.lorvizo.nihongo.home.HomeTesting.click;
import static com.lorvizo.nihongo.home.HomeTesting.later;
import static com.lorvizo.nihongo.home.HomeTesting.next;
import static com.lorvizo.nihongo.home.HomeTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.utils.UtilsReference;
import com.lorvizo.nihongo.view.account.activity.InfoAccountActivity;
import com.lorvizo.nihongo.view.authentication.activity.ActiveAccountActivity;
import com.lorvizo.nihongo.view.authentication.activity.ActivePhoneActivity;
import com.lorvizo.nihongo.view.authentication.activity.ForgetPassWordActivity;
import com.lorvizo.nihongo.view.authentication.activity.ResetPasswordActivity;
import com.lorvizo.nihongo.view.authentication.activity.SignInActivity;
import com.lorvizo.nihongo.view.authentication.activity.SignUpActivity;
import com.lorvizo.nihongo.view.authentication.activity.SplashActivity;
import com.lorvizo.nihongo.view.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.BackendServer;

/** The start, sign-up, sign-in, password reset and change, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest {
    /**
     * Replaced before every test, so accounts, codes and tokens never leak between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    /**
     * Builds a new splash screen and calls later(1500) before next reads the Intent the splash
     * started.
     */
    private Intent splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        later(1500);
        return next(splash);
    }

    @Test
    public void theSplashOpensSignInWithoutAGoodTokenAndMainWithOne() {
        assertEquals(SignInActivity.class.getName(), splash().getComponent().getClassName());
        // A token the server never issued still leads to sign-in, just as no token does.
        UtilsReference.getInstance(RuntimeEnvironment.getApplication()).putTOKEN("unknown");
        assertEquals(SignInActivity.class.getName(), splash().getComponent().getClassName());

        // After signedIn, the stored token is one the server knows, so the same splash route opens
        // the main screen instead.
        JsonObject user = HomeTesting.signedIn(server);
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        UtilsReference prefs = UtilsReference.getInstance(RuntimeEnvironment.getApplication());
        // The stored account info is "::" followed by the user's display name.
        assertEquals("::" + user.get("displayName").getAsString(), prefs.getInfoAccount());
        // The splash's later request adds a oneSignalId to the server's user record, so the test
        // waits for it.
        TestBackend.waitFor(() -> user.has("oneSignalId"));
    }

    @Test
    public void theSplashWithTheNetworkOffOffersTheSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the splash sees the phone as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        later(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.title_message_internet),
                ((TextView) dialog.findViewById(R.id.tblMessageDialog)).getText().toString());
        dialog.findViewById(R.id.btnPositiveDialog).performClick();
        // The dialog's positive button opens the system settings.
        assertEquals(Settings.ACTION_SETTINGS, next(splash).getAction());
    }

    @Test
    public void signUpWithACountryThenTheOtpThenTheAccountOpensMain() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The country list is loaded asynchronously into the arrLocate field, so the picker is
        // only opened once that field is set.
        TestBackend.waitFor(() -> ReflectionHelpers.getField(signUp, "arrLocate") != null);
        click(signUp, R.id.llnCountry);
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lsvLocate);
        // The second country in the list sets the shown code to (+81).
        shadowOf(countries).performItemClick(1);
        assertEquals("(+81)", ((TextView) signUp.findViewById(R.id.tblKey)).getText().toString());
        type(signUp, R.id.txtPhone, "0901234567");
        click(signUp, R.id.btnSend);
        Intent intent = next(signUp);
        // The leading 0 gives way to the picked country's code.
        assertEquals("81901234567", intent.getStringExtra("phone"));
        String otp = server.otps.get("81901234567");

        ActivePhoneActivity activePhone = Robolectric.buildActivity(ActivePhoneActivity.class, intent).setup().get();
        // The wrong code is chosen so that it never equals the real one the server sent.
        type(activePhone, R.id.txtActiveCode, otp.equals("111111") ? "222222" : "111111");
        click(activePhone, R.id.btnNext);
        TestBackend.waitFor(() -> "Mã xác nhận không đúng".equals(ShadowToast.getTextOfLatestToast()));
        type(activePhone, R.id.txtActiveCode, otp);
        click(activePhone, R.id.btnNext);
        intent = next(activePhone);

        ActiveAccountActivity activeAccount = Robolectric.buildActivity(ActiveAccountActivity.class, intent).setup().get();
        // Six letters without a digit are refused with title_error_create_pass before any request
        // is sent.
        type(activeAccount, R.id.txtPass, "abcdef");
        type(activeAccount, R.id.txtPassAgain, "abcdef");
        click(activeAccount, R.id.btnCreateAccount);
        assertEquals(activeAccount.getString(R.string.title_error_create_pass), ShadowToast.getTextOfLatestToast());
        type(activeAccount, R.id.txtPass, "abc123");
        type(activeAccount, R.id.txtPassAgain, "abc123");
        // A malformed email is refused locally, after the passwords have passed.
        type(activeAccount, R.id.txtEmail, "an@");
        click(activeAccount, R.id.btnCreateAccount);
        assertEquals(activeAccount.getString(R.string.title_error_email), ShadowToast.getTextOfLatestToast());
        type(activeAccount, R.id.txtEmail, "an@example.vn");
        click(activeAccount, R.id.btnCreateAccount);
        TestBackend.waitFor(() -> activeAccount.findViewById(R.id.llnSignupSuccess).getVisibility() == View.VISIBLE);
        // The email typed on the screen reaches the server's record under the full number.
        assertEquals("an@example.vn", server.users.get("81901234567").get("email").getAsString());
        click(activeAccount, R.id.btnSuccess);
        assertEquals(MainActivity.class.getName(), next(activeAccount).getComponent().getClassName());
    }

    @Test
    public void signUpRefusesAnEmptyPhoneAndPutsTheCodeInFrontOfANumberHolding84() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // With an empty phone, no code screen starts.
        click(signUp, R.id.btnSend);
        TestBackend.waitFor(() -> "Số điện thoại không hợp lệ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // This number contains 84 in the middle, not at its start, and still gets 84 put in front
        // of it, giving 84912840000.
        type(signUp, R.id.txtPhone, "912840000");
        click(signUp, R.id.btnSend);
        Intent intent = next(signUp);
        assertEquals("84912840000", intent.getStringExtra("phone"));
        ActivePhoneActivity activePhone = Robolectric.buildActivity(ActivePhoneActivity.class, intent).setup().get();
        type(activePhone, R.id.txtActiveCode, server.otps.get("84912840000"));
        click(activePhone, R.id.btnNext);
        ActiveAccountActivity activeAccount = Robolectric.buildActivity(ActiveAccountActivity.class, next(activePhone)).setup().get();
        type(activeAccount, R.id.txtPass, "abc123");
        type(activeAccount, R.id.txtPassAgain, "abc123");
        type(activeAccount, R.id.txtEmail, "an@example.vn");
        click(activeAccount, R.id.btnCreateAccount);
        TestBackend.waitFor(() -> activeAccount.findViewById(R.id.llnSignupSuccess).getVisibility() == View.VISIBLE);

        // Signed in as typed at home, with the leading 0.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Sign-in accepts the local form with a leading 0 for an account stored as 84912840000.
        type(signIn, R.id.txtPhone, "0912840000");
        type(signIn, R.id.txtPass, "abc123");
        click(signIn, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), next(signIn).getComponent().getClassName());
    }

    @Test
    public void signInChecksThePhoneThenGivesTheServersMessageOrOpensMain() {
        JsonObject user = HomeTesting.account(server, "abc123");
        // The server stores the phone with a two-digit code in front. Swapping that code for 0
        // gives the local form a user types.
        String phone = "0" + user.get("phone").getAsString().substring(2);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.txtPhone, "12345678");
        type(signIn, R.id.txtPass, "abc123");
        click(signIn, R.id.btnLogin);
        // Too short: no request, so no progress dialog either.
        assertEquals(signIn.getString(R.string.title_error_login), ShadowToast.getTextOfLatestToast());
        // A too-short phone stops before any request, so no dialog has been shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        type(signIn, R.id.txtPhone, phone);
        type(signIn, R.id.txtPass, "wrong1");
        click(signIn, R.id.btnLogin);
        // The server's wrong-password message reaches the user as a toast.
        TestBackend.waitFor(() -> "Mật khẩu không đúng".equals(ShadowToast.getTextOfLatestToast()));

        type(signIn, R.id.txtPass, "abc123");
        click(signIn, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), next(signIn).getComponent().getClassName());
        // The token saved on the phone is one the server issued at sign-in.
        assertTrue(server.tokens.containsKey(UtilsReference.getInstance(signIn).getTOKEN()));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheOtpAndSignsIn() {
        JsonObject user = HomeTesting.account(server, "abc123");
        String phone = user.get("phone").getAsString();
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        type(forget, R.id.txtPhone, "0" + phone.substring(2));
        click(forget, R.id.btnSend);
        Intent intent = next(forget);
        // The local form typed on this screen is handed on in the same full form the server
        // stores.
        assertEquals(phone, intent.getStringExtra("phone"));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.txtActiveCode, server.otps.get(phone));
        type(reset, R.id.txtPass, "newpass9");
        type(reset, R.id.txtPassAgain, "newpass9");
        // After the code and the new password are accepted, the reset screen goes back to sign-in.
        click(reset, R.id.btnChangePass);
        assertEquals(SignInActivity.class.getName(), next(reset).getComponent().getClassName());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // This time the phone is typed in its full stored form, not the local form.
        type(signIn, R.id.txtPhone, phone);
        type(signIn, R.id.txtPass, "newpass9");
        click(signIn, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), next(signIn).getComponent().getClassName());
    }

    @Test
    public void thePasswordIsChangedFromTheAccountScreen() {
        JsonObject user = HomeTesting.signedIn(server);
        InfoAccountActivity info = Robolectric.buildActivity(InfoAccountActivity.class).setup().get();
        type(info, R.id.txtOldPass, "wrong1");
        type(info, R.id.txtNewPass, "next12");
        type(info, R.id.txtNewPassAgain, "next12");
        click(info, R.id.btnChangePass);
        // The wrong old password is caught by the server and shown as its message.
        TestBackend.waitFor(() -> "Mật khẩu cũ không đúng".equals(ShadowToast.getTextOfLatestToast()));

        type(info, R.id.txtOldPass, "abc123");
        // Only the repeated new password is changed, so the mismatch is caught locally with
        // title_error_create_pass.
        type(info, R.id.txtNewPassAgain, "next13");
        click(info, R.id.btnChangePass);
        assertEquals(info.getString(R.string.title_error_create_pass), ShadowToast.getTextOfLatestToast());

        type(info, R.id.txtNewPassAgain, "next12");
        click(info, R.id.btnChangePass);
        TestBackend.waitFor(() -> "Đổi mật khẩu thành công".equals(ShadowToast.getTextOfLatestToast()));
        // The server's record now holds the new password.
        assertEquals("next12", user.get("password").getAsString());
    }
}
