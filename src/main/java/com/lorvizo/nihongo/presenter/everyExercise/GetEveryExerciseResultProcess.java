/*
 * Declares one call sending answers, as JSON, with an access token.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

import org.json.JSONObject;

public interface GetEveryExerciseResultProcess {
    void getResultExercise(String access_token, JSONObject answers);
}
