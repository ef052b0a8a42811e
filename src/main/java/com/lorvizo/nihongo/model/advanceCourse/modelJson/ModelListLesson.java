package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.util.ArrayList;

/**
 * Body of a course's lessons: {"onlineLessons":[...]}. An ArrayList, because the lesson screen
 * casts the intent extra back to one.
 */
public class ModelListLesson {
    private ArrayList<ModelLessonJson> onlineLessons;

    public ArrayList<ModelLessonJson> getOnlineLessons() {
        return onlineLessons;
    }
}
