/*
 * Holds Gson's parse of one of the user's classes, wrapped under the JSON key "class". InfoClass
 * carries the class's text details and its lesson list, and each Lesson pairs an index and title
 * with the user's rating and feedback. InfoClass has no id field, so Gson drops an "_id" key in
 * the JSON.
 */
package com.lorvizo.nihongo.model.branchCenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One of the user's classes: {"class":{"_id","name","branchName","teacher","schedule","status",
 * "lessons":[{"index","title","date","rating","feedback"}]}}; rating 0 = not rated yet.
 */
public class ModelGetInfoClass {
    /**
     * The annotation is needed because class is a Java keyword and can't be used as a field name.
     */
    @SerializedName("class")
    private InfoClass infoClass;

    public InfoClass getInfoClass() {
        return infoClass;
    }

    public static class InfoClass {
        private String name;
        private String branchName;
        private String teacher;
        private String schedule;
        private String status;
        private List<Lesson> lessons;

        public String getName() {
            return name;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getSchedule() {
            return schedule;
        }

        public String getStatus() {
            return status;
        }

        public List<Lesson> getLessons() {
            return lessons;
        }
    }

    public static class Lesson {
        private int index;
        private String title;
        private String date;
        /**
         * Because rating is an int, a missing rating also reads as 0, which is the same value as
         * not rated yet.
         */
        private int rating;
        private String feedback;

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public int getRating() {
            return rating;
        }

        public String getFeedback() {
            return feedback;
        }
    }
}
