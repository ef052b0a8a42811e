/*
 * Implemented by InfoAccountActivity: a success message, or an error message and code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

public interface ViewChangePassword {

    void changePasswordSuccess(String message);

    void changePasswordError(String message, int code);
}
