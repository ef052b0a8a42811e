package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One online course (N5, N4, N3) of the course list.
 */
public class ModelCourseJson implements Serializable {
    @SerializedName("_id")
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
