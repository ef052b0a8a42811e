/*
 * Starts sending this device's push id together with a session token.
 */
package com.lorvizo.nihongo.presenter.account;

public interface UpdateIdOneSignalProcess {
    void updateIdOneSignal(String token, String oneSignalId);
}
