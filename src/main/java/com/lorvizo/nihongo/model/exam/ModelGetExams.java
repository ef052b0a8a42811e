package com.lorvizo.nihongo.model.exam;

import java.io.Serializable;
import java.util.List;

/** {"exams":[...]}: the exams of one category; travels to ListExamActivity. */
public class ModelGetExams implements Serializable {
    private List<ModelExamJson> exams;

    public List<ModelExamJson> getExams() {
        return exams;
    }
}
