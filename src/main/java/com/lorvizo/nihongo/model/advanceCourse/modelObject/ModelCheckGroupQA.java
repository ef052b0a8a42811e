package com.lorvizo.nihongo.model.advanceCourse.modelObject;

/**
 * Marks where a group starts in the exercise pager: a = group index, b = first page,
 * c = question count, or -1 matching, -2 drag and drop, -3 sorting.
 */
public class ModelCheckGroupQA {
    private int a;
    private int b;
    private int c;

    public ModelCheckGroupQA(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }
}
