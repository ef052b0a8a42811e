package com.lorvizo.nihongo.model.advanceCourse.modelJson;

/**
 * A reading of a lesson, handed whole to the view.
 */
public class ModelGetReadingJson {
}
