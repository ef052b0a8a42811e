package com.lorvizo.nihongo.model.exerciseEvery;

import java.io.Serializable;
import java.util.List;

/**
 * The user's past daily exercises: {"histories":[...]}.
 */
public class ModelGetHistoryExercise implements Serializable {
    private List<History> histories;

    public List<History> getHistories() {
        return histories;
    }

    /** One marked paper: its date (yyyy-MM-dd), points (0..10) and rights out of total. */
    public static class History implements Serializable {
        private String date;
        private double points;
        private int rights;
        private int total;

        public String getDate() {
            return date;
        }

        public double getPoints() {
            return points;
        }

        public int getRights() {
            return rights;
        }

        public int getTotal() {
            return total;
        }
    }
}
