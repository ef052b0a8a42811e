package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelGroupQA;

import java.util.ArrayList;

public interface ViewGetExerciseAdvance {
    /** session is the exercise category ("" for a lesson's final exercise). */
    void getExerciseSuccess(ArrayList<ModelGroupQA> groups, String session);

    void getExerciseError(String message, String code);
}
