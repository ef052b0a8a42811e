package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelCourseJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListLesson;

public interface ViewGetListLesson {
    void getListLessonSuccess(ModelListLesson listLesson, ModelCourseJson modelCourse);

    /** message is the server's error code; code the HTTP status. */
    void getListLessonError(String message, int code);
}
