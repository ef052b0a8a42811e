/*
 * Callback that receives the user's exercise history, or an error message and code.
 */
package com.lorvizo.nihongo.view.everyExercise.interface_view;

import com.lorvizo.nihongo.model.exerciseEvery.ModelGetHistoryExercise;

public interface ViewGetHistoryExercise {
    void getExerciseHistorySuccess(ModelGetHistoryExercise modelGetHistoryExercise);

    void getExerciseHistoryError(String message, int code);
}
