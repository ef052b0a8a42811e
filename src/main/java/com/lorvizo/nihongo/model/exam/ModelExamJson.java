/*
 * Holds one exam parsed by Gson, with "_id" read into id. It is Serializable so a whole exam list
 * can be passed along as one object.
 */
package com.lorvizo.nihongo.model.exam;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One exam: {"_id","title"}. */
public class ModelExamJson implements Serializable {
    @SerializedName("_id")
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
