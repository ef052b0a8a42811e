/*
 * Declares one call that takes only an access token.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

public interface GetListCourseProcess {
    void getListCourse(String token);
}
