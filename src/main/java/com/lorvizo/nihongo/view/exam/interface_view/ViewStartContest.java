/*
 * Callback for starting a contest: the returned sid string, or an error.
 */
package com.lorvizo.nihongo.view.exam.interface_view;

public interface ViewStartContest {
    void startContestExamSuccess(String sid);

    void startContestExamError(String message, int errorCode);
}
