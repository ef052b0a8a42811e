package com.lorvizo.nihongo.model.account;

import java.util.List;

/**
 * The user's progress in the N5, N4 and N3 courses, in that order.
 */
public class ModelGetActiveCourse {
    private List<ModelActiveCourseJson> activeCourses;

    public List<ModelActiveCourseJson> getActiveCourses() {
        return activeCourses;
    }
}
