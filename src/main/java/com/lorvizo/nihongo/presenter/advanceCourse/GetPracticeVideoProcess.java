/*
 * Declares one call taking a token and a course id.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

public interface GetPracticeVideoProcess {
    void getPracticeVideo(String token, String courseId);
}
