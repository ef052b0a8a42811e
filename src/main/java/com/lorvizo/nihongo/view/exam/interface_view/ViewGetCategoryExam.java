/*
 * Callback for the exam category request: the parsed categories, or an error message and code.
 */
package com.lorvizo.nihongo.view.exam.interface_view;

import com.lorvizo.nihongo.model.exam.ModelGetCategoryJson;

public interface ViewGetCategoryExam {
    void getCategoryExamSuccess(ModelGetCategoryJson modelGetCategoryJson);

    void getCategoryExamError(String message, int errorCode);
}
