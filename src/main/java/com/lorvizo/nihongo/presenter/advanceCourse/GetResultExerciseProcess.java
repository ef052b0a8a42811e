/*
 * Declares one call sending a lesson's answers, as JSON, with a token.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import org.json.JSONObject;

public interface GetResultExerciseProcess {
    void getResultExercise(String token, String lessonId, JSONObject answers);
}
