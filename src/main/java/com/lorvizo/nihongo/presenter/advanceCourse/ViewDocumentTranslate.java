/*
 * Callbacks for a translated text or for a failure carrying no detail.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

public interface ViewDocumentTranslate {
    void documentTranslateSuccess(String result);

    void documentTranslateError();
}
