/*
 * Holds one exam section that is built in memory, not parsed from JSON: an id, a time limit, a
 * title and its question groups. All of them are set by the constructor and only read afterwards.
 */
package com.lorvizo.nihongo.model.exam;

import java.io.Serializable;
import java.util.ArrayList;

/** One section of a contest, built by GetDataExamLogic; duration in minutes. */
public class ModelDataExam implements Serializable {
    private String id;
    private int duration;
    private String title;
    /**
     * Java serialization walks this list, so each ModelGroupQAExam in it must be serializable too
     * for a section to serialize.
     */
    private ArrayList<ModelGroupQAExam> arrayList;

    public ModelDataExam(String id, int duration, String title, ArrayList<ModelGroupQAExam> arrayList) {
        this.id = id;
        this.duration = duration;
        this.title = title;
        this.arrayList = arrayList;
    }

    public String getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ModelGroupQAExam> getArrayList() {
        return arrayList;
    }
}
