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

    public static class History implements Serializable {
    }
}
