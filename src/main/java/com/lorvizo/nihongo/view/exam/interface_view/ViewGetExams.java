/*
 * Callback for the exams request: the parsed result, or an error message and code.
 */
package com.lorvizo.nihongo.view.exam.interface_view;

import com.lorvizo.nihongo.model.exam.ModelGetExams;

public interface ViewGetExams {
    void getExamsSuccess(ModelGetExams modelGetExams);

    void getExamsError(String message, int errorCode);
}
