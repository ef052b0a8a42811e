/*
 * Declares one call taking a token, a lesson id and an exercise flag.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

public interface GetCategoryLessonProcess {
    void getCategoryLesson(String token, String lessonId, boolean isExercise);
}
