/*
 * Holds Gson's parse of the courses a branch teaches. Each Course pairs text fields with a numeric
 * fee.
 */
package com.lorvizo.nihongo.model.branchCenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The courses a branch teaches: {"courses":[{"_id","name","description","fee"}]}. */
public class ModelGetCourseOfBranch {
    private List<Course> courses;

    public List<Course> getCourses() {
        return courses;
    }

    public static class Course {
        @SerializedName("_id")
        private String id;
        private String name;
        private String description;
        /**
         * Because fee is an int, a fee missing from the JSON reads as 0 rather than null.
         */
        private int fee;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getFee() {
            return fee;
        }
    }
}
