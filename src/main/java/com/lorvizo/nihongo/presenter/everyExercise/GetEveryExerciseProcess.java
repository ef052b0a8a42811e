/*
 * Declares one call that takes only an access token.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

public interface GetEveryExerciseProcess {
    void getEveryExercise(String access_token);
}
