/*
 * OTP confirmation callbacks: a message on success, else message and code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

public interface ViewConfirmOtp {

    void confirmOtpSuccess(String message);

    void confirmOtpError(String message, int code);
}
