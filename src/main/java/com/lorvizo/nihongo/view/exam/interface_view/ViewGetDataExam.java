/*
 * Callback that delivers the list of exam data items, or an error message and code.
 */
package com.lorvizo.nihongo.view.exam.interface_view;

import com.lorvizo.nihongo.model.exam.ModelDataExam;

import java.util.ArrayList;

public interface ViewGetDataExam {
    void getDataExamSuccess(ArrayList<ModelDataExam> modelDataExams);

    void getDataExamError(String message, int errorCode);
}
