/*
 * Phone confirmation callbacks: a message on success, else message and code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

public interface ViewConfirmPhone {

    void confirmSuccess(String message);

    void confirmError(String message, int code);
}
