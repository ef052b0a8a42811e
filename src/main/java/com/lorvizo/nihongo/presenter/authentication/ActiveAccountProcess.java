/*
 * Declares one call taking a code, a phone, a password and an email.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface ActiveAccountProcess {
    void activeAccount(String code, String phone, String password, String email);
}
