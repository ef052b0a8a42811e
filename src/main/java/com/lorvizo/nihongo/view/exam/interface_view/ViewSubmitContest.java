/*
 * Callback for submitting a contest: the exam result, or an error message and code.
 */
package com.lorvizo.nihongo.view.exam.interface_view;

import com.lorvizo.nihongo.model.exam.ModelGetResultExam;

public interface ViewSubmitContest {
    void submitSuccess(ModelGetResultExam modelGetResultExam);

    void submitError(String message, int errorCode);
}
