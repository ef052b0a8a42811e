/*
 * Token check callbacks: the account info on success, or an error message and code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;

public interface ViewAuthToken {

    void authTokenSuccess(ModelGetInfoAccount modelGetInfoAccount);

    void authTokenError(String message, int code);
}
