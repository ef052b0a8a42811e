package com.lorvizo.nihongo.model.branchCenter;

/** The stored rating of a lesson: {"lessonId","rating","feedback"} (the lesson's index is not read). */
public class ModelGetResultRatingLesson {
    private int rating;
    private String feedback;

    public int getRating() {
        return rating;
    }

    public String getFeedback() {
        return feedback;
    }
}
