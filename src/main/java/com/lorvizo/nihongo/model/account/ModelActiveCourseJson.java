package com.lorvizo.nihongo.model.account;

import java.io.Serializable;
import java.util.List;

/**
 * Progress in one course. activeStatus: 2 all lessons open, 1 open up to activeLessonIndex,
 * otherwise the first lessons only. currentLessonIndex is 1-based.
 */
public class ModelActiveCourseJson implements Serializable {
    private int currentLessonIndex;
    private int activeLessonIndex;
    private int activeStatus;
    private List<Record> records;

    public int getCurrentLessonIndex() {
        return currentLessonIndex;
    }

    public int getActiveLessonIndex() {
        return activeLessonIndex;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public List<Record> getRecords() {
        return records;
    }

    /** The best score (0..10) of one lesson. */
    public static class Record implements Serializable {
        private float best;

        public float getBest() {
            return best;
        }
    }
}
