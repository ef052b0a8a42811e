/*
 * Forgotten-password callbacks; success passes the phone number along with the message.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

public interface ViewForgetPass {

    void forgetPassSuccess(String message, String phone);

    void forgetPassError(String message, int code);
}
