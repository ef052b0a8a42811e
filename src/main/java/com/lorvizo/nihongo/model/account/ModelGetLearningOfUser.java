package com.lorvizo.nihongo.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * The user's learning time in minutes per route, in the order of the routes:
 * {"routes": [{"course", "time"}]}.
 */
public class ModelGetLearningOfUser {
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route implements Serializable {
        private String course;
        private int time;

        public String getCourse() {
            return course;
        }

        public int getTime() {
            return time;
        }
    }
}
