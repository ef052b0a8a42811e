package com.lorvizo.nihongo.model.advanceCourse.modelObject;

/**
 * Marks where a group starts in the exercise pager: its group index, its first page, and a marker:
 * the question count, or -1 matching, -2 drag and drop, -3 sorting.
 */
public class ModelCheckGroupQA {
    private int groupIndex;
    private int firstPage;
    private int marker;

    public ModelCheckGroupQA(int groupIndex, int firstPage, int marker) {
        this.groupIndex = groupIndex;
        this.firstPage = firstPage;
        this.marker = marker;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getMarker() {
        return marker;
    }
}
