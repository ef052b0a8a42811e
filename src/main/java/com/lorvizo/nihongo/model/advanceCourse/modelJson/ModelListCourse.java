package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.util.List;

/**
 * Body of the course list: {"onlineCourses":[...]}.
 */
public class ModelListCourse {
    private List<ModelCourseJson> onlineCourses;

    public List<ModelCourseJson> getOnlineCourses() {
        return onlineCourses;
    }
}
