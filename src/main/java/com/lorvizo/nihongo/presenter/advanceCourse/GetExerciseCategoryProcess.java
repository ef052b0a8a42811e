/*
 * Declares one call taking a token, a category and a lesson id.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

public interface GetExerciseCategoryProcess {
    void getExerciseCategory(String token, String category, String lessonId);
}
