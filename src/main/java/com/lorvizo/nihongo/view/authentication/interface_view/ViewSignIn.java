/*
 * Sign-in callbacks: a token on success, or an error message and code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

public interface ViewSignIn {

    void signInSuccess(String token);

    void signInError(String message, int code);
}
