/*
 * Declares one call that takes only an access token.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

public interface GetEveryExerciseInfoProcess {
    void getEveryExerciseInfo(String access_token);
}
