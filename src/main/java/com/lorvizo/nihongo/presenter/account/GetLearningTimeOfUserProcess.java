/*
 * Starts loading the user's learning time for a session token.
 */
package com.lorvizo.nihongo.presenter.account;

public interface GetLearningTimeOfUserProcess {
    void getLearningTime(String token);
}
