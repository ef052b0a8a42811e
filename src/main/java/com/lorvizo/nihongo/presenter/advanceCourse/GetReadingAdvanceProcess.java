/*
 * Declares one call taking a token, a category id and a lesson id.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

public interface GetReadingAdvanceProcess {
    void getReadingAdvance(String token, String categoryId, String lessonId);
}
