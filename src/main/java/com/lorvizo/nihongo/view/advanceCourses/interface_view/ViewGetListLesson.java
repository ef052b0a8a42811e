package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelCourseJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListLesson;

public interface ViewGetListLesson {
    void getListLessonSuccess(ModelListLesson listLesson, ModelCourseJson modelCourse);

    /** message is the server's error code; code the HTTP status (a failed request: its message and 0). */
    void getListLessonError(String message, int code);
}
