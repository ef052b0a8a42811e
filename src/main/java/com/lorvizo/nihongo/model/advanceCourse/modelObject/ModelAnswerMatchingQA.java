/*
 * Holds the two answer columns of a matching question. A right pair indexes them, so {a:0, b:2}
 * links aAnswer.get(0) with bAnswer.get(2).
 */
package com.lorvizo.nihongo.model.advanceCourse.modelObject;

import java.io.Serializable;
import java.util.List;

/**
 * The two columns of a matching question.
 */
public class ModelAnswerMatchingQA implements Serializable {
    private List<String> aAnswer;
    private List<String> bAnswer;

    public ModelAnswerMatchingQA(List<String> aAnswer, List<String> bAnswer) {
        this.aAnswer = aAnswer;
        this.bAnswer = bAnswer;
    }

    /**
     * The getter names keep the field's lowercase first letter.
     */
    public List<String> getaAnswer() {
        return aAnswer;
    }

    public List<String> getbAnswer() {
        return bAnswer;
    }
}
