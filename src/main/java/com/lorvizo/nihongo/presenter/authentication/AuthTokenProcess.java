/*
 * Declares one call taking a token, a remember flag and an Android ID.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface AuthTokenProcess {
    void authToken(String accessToken, boolean keyRemember, String androidId);
}
