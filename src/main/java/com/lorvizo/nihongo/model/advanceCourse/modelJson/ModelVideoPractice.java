/*
 * Read-only description of one practice video. Its strings are stored as received, and the two
 * URLs are used as they are.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;

/**
 * One practice video, handed to the video screen.
 */
public class ModelVideoPractice implements Serializable {
    private String title;
    private String description;
    private String thumbnailUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
