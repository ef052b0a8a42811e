/*
 * Callback that receives the every-exercise question groups with an end-time string, or an error
 * message and code.
 */
package com.lorvizo.nihongo.view.everyExercise.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;

import java.util.ArrayList;

public interface ViewGetEveryExercise {
    void getEveryExerciseSuccess(ArrayList<ModelGroupQA> groups, String endTimes);

    void getEveryExerciseError(String message, int code);
}
