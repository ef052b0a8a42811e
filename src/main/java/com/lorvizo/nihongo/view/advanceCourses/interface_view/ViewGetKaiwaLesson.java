/*
 * Callbacks for loading a lesson's conversation: the parsed model, or a message with an integer
 * code.
 */
package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKaiwaJson;

public interface ViewGetKaiwaLesson {
    void getKaiwaLessonSuccess(ModelGetKaiwaJson modelGetKaiwaJson);

    void getKaiwaLessonError(String message, int code);
}
