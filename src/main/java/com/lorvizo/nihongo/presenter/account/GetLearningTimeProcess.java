/*
 * Starts loading the learning routes and their goal times for a session token.
 */
package com.lorvizo.nihongo.presenter.account;

public interface GetLearningTimeProcess {
    void getLearningTime(String token);
}
