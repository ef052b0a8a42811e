/*
 * Callbacks for loading account info: the model on success, or an error code with the HTTP status.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

import com.lorvizo.nihongo.model.authentication.ModelGetInfoAccount;

public interface ViewGetInfoAccount {

    void getInfoSuccess(ModelGetInfoAccount modelGetInfoAccount);

    void getInfoError(String code, int httpCode);
}
