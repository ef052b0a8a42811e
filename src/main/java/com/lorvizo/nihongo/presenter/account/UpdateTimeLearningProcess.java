/*
 * Declares one call taking a token, a course and a session.
 */
package com.lorvizo.nihongo.presenter.account;

public interface UpdateTimeLearningProcess {
    void updateTimeLearning(String token, String course, String session);
}
