/*
 * Unlike the other course models, this one has a constructor and setters for key and voteLesson.
 * That lets code build a lesson that did not come from JSON and rewrite a received lesson with the
 * user's progress.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One lesson of a course. key: 0 locked, 1 open, 2 current, 3 done, 4 the video entry;
 * voteLesson: stars from the best score (best / 2).
 */
public class ModelLessonJson implements Serializable {
    private String type;
    /**
     * Maps the JSON key "_id" to the field id.
     */
    @SerializedName("_id")
    private String id;
    private String title;
    private int index;
    private String imageUrl;
    private int key;
    /**
     * A float, so half stars are possible: a best of 7.0 gives 3.5 stars.
     */
    private float voteLesson;

    public ModelLessonJson(String type, String id, String title, int index, String imageUrl, int key, float voteLesson) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.index = index;
        this.imageUrl = imageUrl;
        this.key = key;
        this.voteLesson = voteLesson;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public float getVoteLesson() {
        return voteLesson;
    }

    public void setVoteLesson(float voteLesson) {
        this.voteLesson = voteLesson;
    }
}
