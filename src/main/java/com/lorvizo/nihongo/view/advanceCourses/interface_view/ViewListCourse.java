package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListCourse;

public interface ViewListCourse {
    void getListCourseSuccess(ModelListCourse modelListCourse);

    /** message is the server's error code; code the HTTP status (a failed request: its message and 0). */
    void getListCourseError(String message, int code);
}
