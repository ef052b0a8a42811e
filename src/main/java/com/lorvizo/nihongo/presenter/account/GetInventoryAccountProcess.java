/*
 * Starts loading the user's inventory for a session token.
 */
package com.lorvizo.nihongo.presenter.account;

public interface GetInventoryAccountProcess {
    void getInventoryAccount(String token);
}
