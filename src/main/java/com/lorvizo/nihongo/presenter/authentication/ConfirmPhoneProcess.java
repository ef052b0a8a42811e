/*
 * Declares one call that takes only a phone number.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface ConfirmPhoneProcess {
    void confirmPhone(String phone);
}
