package com.lorvizo.nihongo.model.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shop category; sent to the products screen as the "data" extra.
 */
public class ModelCategory implements Serializable {
    @SerializedName("_id")
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
