/*
 * Holds one course product parsed by Gson.
 */
package com.lorvizo.nihongo.model.shop;

import java.io.Serializable;

/**
 * A course for sale, e.g. "Khóa học N5"; prices in đồng.
 */
public class ModelCourseProduct implements Serializable {
    private String thumbnailUrl;
    private String name;
    /**
     * Reads as false when the key is missing from the JSON.
     */
    private boolean combo;
    /**
     * Integer rather than int, so a price missing from the JSON stays null, and unboxing it
     * without a null check throws NullPointerException.
     */
    private Integer originalPrice;
    private Integer price;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public boolean getCombo() {
        return combo;
    }

    public Integer getOriginalPrice() {
        return originalPrice;
    }

    public Integer getPrice() {
        return price;
    }
}
