/*
 * Declares one call with no arguments at all.
 */
package com.lorvizo.nihongo.presenter.authentication;

public interface GetLocateProcess {
    void getLocate();
}
