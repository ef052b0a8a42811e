/*
 * Declares one call taking a phone number and a password.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface SignInProcess {
    void signIn(String phone, String password);
}
