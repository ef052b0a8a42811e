/*
 * Declares one call taking a token and a lesson id.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

public interface GetExerciseLessonProcess {
    void getExerciseLesson(String token, String lessonId);
}
