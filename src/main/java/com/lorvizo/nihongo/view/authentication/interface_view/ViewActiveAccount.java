/*
 * Account activation callbacks: a token on success, else message and code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

public interface ViewActiveAccount {

    void activeAccountSuccess(String token);

    void activeAccountError(String message, int code);
}
