/*
 * Single-method contract: getExerciseHistory receives the caller's access token.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

public interface GetExerciseHistoryProcess {
    void getExerciseHistory(String access_token);
}
