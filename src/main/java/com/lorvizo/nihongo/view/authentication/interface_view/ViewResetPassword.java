/*
 * Password reset callbacks: a message on success, else message and code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

public interface ViewResetPassword {

    void resetPasswordSuccess(String message);

    void resetPasswordError(String message, int code);
}
