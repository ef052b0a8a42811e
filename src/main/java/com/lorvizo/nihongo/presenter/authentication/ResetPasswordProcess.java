/*
 * Declares one call taking a reset code, a phone and a new password.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface ResetPasswordProcess {
    void resetPassword(String code, String phone, String password);
}
