package com.lorvizo.nihongo.model.exerciseEvery;

import java.io.Serializable;

/**
 * Today's daily exercise: how many took part, and the user's paper (absent before a start).
 */
public class ModelGetEveryExercise implements Serializable {
    private int participants;
    private UserPaper userPaper;

    public int getParticipants() {
        return participants;
    }

    public UserPaper getUserPaper() {
        return userPaper;
    }

    public static class UserPaper implements Serializable {
        private boolean marked;
        private double points;

        public boolean isMarked() {
            return marked;
        }

        public double getPoints() {
            return points;
        }
    }
}
