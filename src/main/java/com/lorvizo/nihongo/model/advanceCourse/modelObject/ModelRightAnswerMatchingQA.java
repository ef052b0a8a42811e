package com.lorvizo.nihongo.model.advanceCourse.modelObject;

import java.io.Serializable;

/**
 * One right pair of a matching question, read by Gson from {"a":0,"b":2}: item a of the first
 * column goes with item b of the second.
 */
public class ModelRightAnswerMatchingQA implements Serializable {
    private int a;
    private int b;

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }
}
