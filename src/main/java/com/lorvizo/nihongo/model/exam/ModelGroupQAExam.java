/*
 * Holds one question group that is built in memory: an id, a content type with its content, image
 * and audio links, the group's multiple-choice questions and a type string. All seven fields are
 * set once by the constructor and only read afterwards. The class is Serializable so a section
 * holding it can be passed whole.
 */
package com.lorvizo.nihongo.model.exam;

import com.lorvizo.nihongo.model.advanceCourse.modelObject.ModelQAMutilChoice;

import java.io.Serializable;
import java.util.ArrayList;

/** One question group of an exam section, built by GetDataExamLogic. */
public class ModelGroupQAExam implements Serializable {
    private String id;
    private String contentType;
    private String content;
    private String imageUrl;
    private String audioUrl;
    /**
     * Each element must also be Serializable for this object to serialize.
     */
    private ArrayList<ModelQAMutilChoice> arrMutilChoice;
    private String type;

    public ModelGroupQAExam(String id, String contentType, String content, String imageUrl, String audioUrl,
                            ArrayList<ModelQAMutilChoice> arrMutilChoice, String type) {
        this.id = id;
        this.contentType = contentType;
        this.content = content;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        this.arrMutilChoice = arrMutilChoice;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public ArrayList<ModelQAMutilChoice> getArrMutilChoice() {
        return arrMutilChoice;
    }

    public String getType() {
        return type;
    }
}
