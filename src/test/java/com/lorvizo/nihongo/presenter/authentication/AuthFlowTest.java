/*
 * Drives the authentication presenters end to end against the test backend, with the test class
 * itself as every view. Each success callback stores its message, token or account and raises
 * done. Each error callback stores its text and HTTP status. call clears that state, runs one
 * request and waits for done, so requests run strictly one after another and each assertion reads
 * the call just before it. The OTP is read from the server's otps map, and tokens are checked
 * against its tokens map.
 */
package com.lorvizo.nihongo.presenter.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorvizo.nihongo.TestBackend;
import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewActiveAccount;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewAuthToken;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewConfirmOtp;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewConfirmPhone;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewGetInfoAccount;
import com.lorvizo.nihongo.view.authentication.interface_view.ViewSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadLocalRandom;

import stubs.server.BackendServer;

/** Sign-up, sign-in and token check through the presenters against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest implements ViewConfirmPhone, ViewConfirmOtp, ViewActiveAccount, ViewSignIn,
        ViewAuthToken, ViewGetInfoAccount {

    private BackendServer server;
    private String phone;
    /**
     * Set by every callback, and polled by call to know the request has answered.
     */
    private boolean done;
    private String result;
    private String error;
    /**
     * call does not reset this, so it keeps the status of the last failure until another failure
     * replaces it.
     */
    private int code;
    /**
     * Filled only by the two account callbacks, through the second ok overload.
     */
    private ModelGetInfoAccount account;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // This gives a fresh number for each test: "849" plus eight random digits from 10000000 to
        // 99999999, for example 84912345678.
        phone = "849" + ThreadLocalRandom.current().nextInt(10000000, 100000000);
    }

    @Test
    public void signUpThenSignInAndTheTokenGivesTheAccount() {
        // confirmPhone makes the server record an OTP for the number. The test then reads it
        // straight from server.otps.
        call(() -> new ConfirmPhoneLogic(this).confirmPhone(phone));
        String otp = server.otps.get(phone);
        call(() -> new ConfirmOtpLogic(this).confirmOtp(phone, otp));
        assertNull(error);
        // result holds the token that activeAccountSuccess delivered, and the server's tokens map
        // must know it.
        call(() -> new ActiveAccountLogic(this).activeAccount(otp, phone, "abc123", "a@b.vn"));
        assertNotNull(server.tokens.get(result));

        // Signed in with the phone as typed ("0" + number).
        call(() -> new SignInLogic(this).signIn("0" + phone.substring(2), "abc123"));
        // The token is copied into a local because the lambda below needs an effectively final
        // value, and call clears result before it runs.
        String token = result;
        call(() -> new AuthTokenLogic(this).authToken(token, true, "android"));
        assertNull(error);
        // The account comes back with the phone number as its display name and an empty avatar
        // URL.
        assertEquals(phone, account.getModelInfoAccountJson().getDisplayName());
        assertEquals("", account.getModelInfoAccountJson().getAvatarUrl());
    }

    @Test
    public void wrongPasswordAndWrongOtpGiveTheServerMessage() {
        call(() -> new ConfirmPhoneLogic(this).confirmPhone(phone));
        String otp = server.otps.get(phone);
        // This chooses an OTP that differs from the real one, whichever of the two values the
        // server produced.
        String wrong = otp.equals("111111") ? "222222" : "111111";
        call(() -> new ConfirmOtpLogic(this).confirmOtp(phone, wrong));
        assertEquals("Mã xác nhận không đúng", error);
        // The account is activated with the right OTP, so the sign-in below fails on the password
        // alone.
        call(() -> new ActiveAccountLogic(this).activeAccount(otp, phone, "abc123", "a@b.vn"));

        // This sign-in uses the stored 84 form of the number, unlike the "0" form in the first
        // test.
        call(() -> new SignInLogic(this).signIn(phone, "wrong1"));
        assertEquals("Mật khẩu không đúng", error);
        assertEquals(400, code);
    }

    @Test
    public void unknownTokenIsRefused() {
        // An unknown token gets status 401.
        call(() -> new AuthTokenLogic(this).authToken("unknown", true, "android"));
        assertEquals(401, code);
        call(() -> new GetInfoAccountLogic(this).getInfoAccount("unknown"));
        // getInfoError passes a code, not a message, so error holds E_SESSION_EXPIRED.
        assertEquals("E_SESSION_EXPIRED", error);
    }

    /**
     * call clears the result, error and account before the request so that no earlier call's
     * values can satisfy an assertion.
     */
    private void call(Runnable request) {
        done = false;
        result = null;
        error = null;
        account = null;
        request.run();
        // This waits on done, not on a value, so a callback that delivers null still ends the
        // wait.
        TestBackend.waitFor(() -> done);
    }

    private void ok(String value) {
        result = value;
        done = true;
    }

    private void fail(String value, int status) {
        error = value;
        code = status;
        done = true;
    }

    /**
     * This overload exists because the account callbacks carry a model, not a string.
     */
    private void ok(ModelGetInfoAccount value) {
        account = value;
        done = true;
    }

    /**
     * Every success callback goes to ok and every error callback to fail, whichever presenter made
     * the call.
     */
    @Override public void confirmSuccess(String message) { ok(message); }
    @Override public void confirmError(String message, int code) { fail(message, code); }
    @Override public void confirmOtpSuccess(String message) { ok(message); }
    @Override public void confirmOtpError(String message, int code) { fail(message, code); }
    @Override public void activeAccountSuccess(String token) { ok(token); }
    @Override public void activeAccountError(String message, int code) { fail(message, code); }
    @Override public void signInSuccess(String token) { ok(token); }
    @Override public void signInError(String message, int code) { fail(message, code); }
    @Override public void authTokenSuccess(ModelGetInfoAccount info) { ok(info); }
    @Override public void authTokenError(String message, int code) { fail(message, code); }
    @Override public void getInfoSuccess(ModelGetInfoAccount info) { ok(info); }
    @Override public void getInfoError(String code, int httpCode) { fail(code, httpCode); }
}
