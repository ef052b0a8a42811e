/*
 * Callbacks for loading vocabulary; the success callback passes an isExercise flag alongside the
 * parsed model.
 */
package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetVocabularyJson;

public interface ViewGetVocabulary {
    void getVobularySuccess(ModelGetVocabularyJson modelGetVocabularyJson, boolean isExercise);

    void getVocabularyError(String message, String code);
}
