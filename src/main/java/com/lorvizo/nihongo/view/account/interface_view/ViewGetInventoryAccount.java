/*
 * Callbacks for loading the account's inventory: the model on success, or an error code with the
 * HTTP status.
 */
package com.lorvizo.nihongo.view.account.interface_view;

import com.lorvizo.nihongo.model.account.ModelGetInventoryAccount;

public interface ViewGetInventoryAccount {

    void getInventorySuccess(ModelGetInventoryAccount modelGetInventoryAccount);

    void getInventoryError(String code, int httpCode);
}
