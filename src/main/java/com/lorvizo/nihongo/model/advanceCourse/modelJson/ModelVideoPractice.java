package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;

/**
 * One practice video, handed to the video screen.
 */
public class ModelVideoPractice implements Serializable {
}
