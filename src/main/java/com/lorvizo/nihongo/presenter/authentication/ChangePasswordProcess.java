/*
 * Declares one call taking a token with the old and new passwords.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface ChangePasswordProcess {
    void changePassword(String accessToken, String oldPassword, String newPassword);
}
