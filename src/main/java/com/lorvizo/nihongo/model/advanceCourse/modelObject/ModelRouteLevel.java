package com.lorvizo.nihongo.model.advanceCourse.modelObject;

import java.io.Serializable;

/**
 * Whether the user has the whole course (active), and its level (5, 4 or 3).
 */
public class ModelRouteLevel implements Serializable {
    private boolean active;
    private int course;

    public ModelRouteLevel(boolean active, int course) {
        this.active = active;
        this.course = course;
    }

    public boolean isActive() {
        return active;
    }

    public int getCourse() {
        return course;
    }
}
