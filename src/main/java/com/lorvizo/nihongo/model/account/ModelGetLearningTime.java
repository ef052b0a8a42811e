package com.lorvizo.nihongo.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * The learning routes with their goal time in minutes: {"routes": [{"course", "name", "time"}]}.
 */
public class ModelGetLearningTime {
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route implements Serializable {
        private String course;
        private String name;
        private int time;

        public String getCourse() {
            return course;
        }

        public String getName() {
            return name;
        }

        public int getTime() {
            return time;
        }
    }
}
