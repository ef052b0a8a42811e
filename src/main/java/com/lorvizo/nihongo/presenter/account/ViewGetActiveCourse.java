/*
 * Callbacks receiving either the active-course model or an error code with its HTTP status.
 */
package com.lorvizo.nihongo.presenter.account;

import com.lorvizo.nihongo.model.account.ModelGetActiveCourse;

public interface ViewGetActiveCourse {

    void getActiveCourseSuccess(ModelGetActiveCourse modelGetActiveCourse);

    void getActiveCourseError(String code, int httpCode);
}
