package com.lorvizo.nihongo.model.exam;

import java.io.Serializable;
import java.util.List;

/** {"sections":[{"title","duration"}]}: an exam's sections; travels to ExamMainActivity. */
public class ModelGetSectionInfo implements Serializable {
    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }

    public static class Section implements Serializable {
        private String title;
        // Thời gian làm bài (phút)
        private int duration;

        public String getTitle() {
            return title;
        }

        public int getDuration() {
            return duration;
        }
    }
}
