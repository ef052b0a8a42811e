/*
 * Declares one call that takes only an access token.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface GetInfoAccountProcess {
    void getInfoAccount(String accessToken);
}
