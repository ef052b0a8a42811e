/*
 * Declares one call taking a token, a course id and the course model it belongs to.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelCourseJson;

public interface GetListLessonProcess {
    void getListLesson(String token, String courseId, ModelCourseJson modelCourse);
}
