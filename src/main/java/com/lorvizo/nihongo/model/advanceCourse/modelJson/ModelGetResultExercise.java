/*
 * Read-only result of one graded submission: the rewards earned (exp, coins), whether it passed,
 * and the score. A score is read as rights out of total, for example 7 of 10.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.util.List;

/**
 * The server's grading of a submitted exercise (lesson final or daily exercise).
 */
public class ModelGetResultExercise {
    private int exp;
    private int coins;
    private boolean passed;
    private int rights;
    private int total;
    /**
     * A double, unlike the int counts, so it can hold a fractional score.
     */
    private double points;
    /**
     * Stays null if nothing fills it. An empty list means nothing new was earned.
     */
    private List<Achievement> newAchievements;

    public int getExp() {
        return exp;
    }

    public int getCoins() {
        return coins;
    }

    public boolean getPassed() {
        return passed;
    }

    public int getRights() {
        return rights;
    }

    public int getTotal() {
        return total;
    }

    public double getPoints() {
        return points;
    }

    public List<Achievement> getNewAchievements() {
        return newAchievements;
    }

    /**
     * Same image, name and description shape as a trophy of the account inventory.
     */
    public static class Achievement {
        private String imageUrl;
        private String name;
        private String description;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
