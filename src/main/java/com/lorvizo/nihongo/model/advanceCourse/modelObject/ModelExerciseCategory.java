package com.lorvizo.nihongo.model.advanceCourse.modelObject;

/**
 * An item of the swipe-stack practice.
 */
public class ModelExerciseCategory {
}
