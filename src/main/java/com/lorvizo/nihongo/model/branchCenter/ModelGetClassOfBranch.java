/*
 * Holds Gson's parse of a branch's class list. Each ClassOfBranch has string fields only, so
 * schedule and startDate stay in the server's text form, and any missing key reads back as null.
 */
package com.lorvizo.nihongo.model.branchCenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The classes of a branch: {"classes":[{"_id","name","courseId","schedule","startDate"}]}. */
public class ModelGetClassOfBranch {
    /**
     * Null rather than an empty list when the response has no "classes" key, since Gson creates no
     * list of its own.
     */
    private List<ClassOfBranch> classes;

    public List<ClassOfBranch> getClasses() {
        return classes;
    }

    public static class ClassOfBranch {
        @SerializedName("_id")
        private String id;
        private String name;
        private String courseId;
        private String schedule;
        private String startDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getSchedule() {
            return schedule;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
