package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.util.List;

/**
 * Body of a course's practice videos: {"videos":[...]}.
 */
public class ModelGetVideoPractice {
    private List<ModelVideoPractice> videos;

    public List<ModelVideoPractice> getVideos() {
        return videos;
    }
}
