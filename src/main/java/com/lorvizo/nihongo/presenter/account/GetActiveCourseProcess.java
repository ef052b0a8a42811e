/*
 * Starts loading the user's course progress for a session token.
 */
package com.lorvizo.nihongo.presenter.account;

public interface GetActiveCourseProcess {
    void getActiveCourse(String token);
}
