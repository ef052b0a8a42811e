/*
 * Declares one call taking a phone number and the entered OTP.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface ConfirmOtpProcess {
    void confirmOtp(String phone, String otp);
}
