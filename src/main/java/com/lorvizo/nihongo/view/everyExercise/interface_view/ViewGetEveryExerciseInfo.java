package com.lorvizo.nihongo.view.everyExercise.interface_view;

import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;

public interface ViewGetEveryExerciseInfo {
    void getEveryExerciseInfoSuccess(ModelGetEveryExercise modelGetEveryExercise);

    /** message is the server's error code; code the HTTP status (a failed request: its message and 0). */
    void getEveryExerciseInfoError(String message, int code);
}
