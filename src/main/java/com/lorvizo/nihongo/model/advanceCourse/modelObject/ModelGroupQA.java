/*
 * Bundles a group's shared content, image and audio with its questions: at most one matching
 * question plus two lists. Every referenced question type is Serializable, so a whole group can be
 * serialized when its lists are serializable lists.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelObject;

import java.io.Serializable;
import java.util.List;

/**
 * A question group: shared content, image and audio, and its questions. type is the type of the
 * group's last question.
 */
public class ModelGroupQA implements Serializable {
    private String id;
    private String contentType;
    private String content;
    private String imageUrl;
    private String audioUrl;
    private ModelQAMatching modelQAMatching;
    private List<ModelQAOthers> arrOthers;
    private List<ModelQAMutilChoice> arrMutilChoice;
    private String type;

    /**
     * Stores the lists as given, with no copy, so later changes made through the caller's
     * references show up here.
     */
    public ModelGroupQA(String id, String contentType, String content, String imageUrl, String audioUrl,
                        ModelQAMatching modelQAMatching, List<ModelQAOthers> arrOthers,
                        List<ModelQAMutilChoice> arrMutilChoice, String type) {
        this.id = id;
        this.contentType = contentType;
        this.content = content;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        // A single matching question, not a list, so a group carries no more than one.
        this.modelQAMatching = modelQAMatching;
        this.arrOthers = arrOthers;
        this.arrMutilChoice = arrMutilChoice;
        this.type = type;
    }

    public String getId() {
        return id;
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

    public ModelQAMatching getModelQAMatching() {
        return modelQAMatching;
    }

    public List<ModelQAOthers> getArrOthers() {
        return arrOthers;
    }

    public List<ModelQAMutilChoice> getArrMutilChoice() {
        return arrMutilChoice;
    }

    public String getType() {
        return type;
    }
}
