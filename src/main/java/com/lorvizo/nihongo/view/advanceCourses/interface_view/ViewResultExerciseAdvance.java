/*
 * Callbacks for fetching an exercise result: the model on success, or a message and code, plus a
 * separate callback for a request that timed out.
 */
package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetResultExercise;

public interface ViewResultExerciseAdvance {
    void getResultExerciseSuccess(ModelGetResultExercise modelGetResultExercise);

    void getResultExerciseError(String message, int code);

    /** The request got no answer. */
    void timeOutError();
}
