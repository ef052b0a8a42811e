/*
 * Callback for a section-info request: the info together with its exam id, or an error.
 */
package com.lorvizo.nihongo.view.exam.interface_view;

import com.lorvizo.nihongo.model.exam.ModelGetSectionInfo;

public interface ViewGetInfoExam {
    void getInfoSuccess(ModelGetSectionInfo model, String examId);

    void getInfoError(String message, int errorCode);
}
