/*
 * Callbacks for loading a lesson's kanji; unlike the conversation callbacks, the error code
 * arrives as a String.
 */
package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKanjiJson;

public interface ViewGetKanjisLesson {
    void getKanjiLessonSuccess(ModelGetKanjiJson modelGetKanjiJson);

    void getKanjiLessonError(String message, String code);
}
