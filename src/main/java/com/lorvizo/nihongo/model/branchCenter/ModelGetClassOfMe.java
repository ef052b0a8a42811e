/*
 * Holds Gson's parse of the user's own classes. Each ClassOfMe pairs a class with its branch name
 * and a status, and the status is a plain String, so whatever value the server sends is passed
 * through as text.
 */
package com.lorvizo.nihongo.model.branchCenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's classes: {"classes":[{"_id","name","branchName","schedule","status"}]}; status is
 * "registered" (waiting for the center, can be cancelled) or "studying".
 */
public class ModelGetClassOfMe {
    /**
     * Null rather than empty when the "classes" key is missing from the response.
     */
    private List<ClassOfMe> classes;

    public List<ClassOfMe> getClasses() {
        return classes;
    }

    public static class ClassOfMe {
        @SerializedName("_id")
        private String id;
        private String name;
        private String branchName;
        private String schedule;
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getSchedule() {
            return schedule;
        }

        public String getStatus() {
            return status;
        }
    }
}
