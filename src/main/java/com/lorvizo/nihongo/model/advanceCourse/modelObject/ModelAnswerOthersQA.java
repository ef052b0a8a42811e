/*
 * Holds the choices a question shows. Each entry of a question's listRightAnswer is an index into
 * listAnswer, so right answers [2, 0] name the third choice, then the first.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelObject;

import java.io.Serializable;
import java.util.List;

/**
 * The answers of a multiple-choice, sorting or drag-and-drop question.
 */
public class ModelAnswerOthersQA implements Serializable {
    private List<String> listAnswer;
    private String id;

    public ModelAnswerOthersQA(List<String> listAnswer, String id) {
        this.listAnswer = listAnswer;
        this.id = id;
    }

    public List<String> getListAnswer() {
        return listAnswer;
    }
}
