/*
 * Same fields as ModelQAOthers, kept as a separate type for multiple-choice questions. The choices
 * sit in modelAnswerOthersQA, and listRightAnswer holds indexes into its listAnswer. For choices
 * [p, q, r] and right answers [1], q is the right choice.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelObject;

import java.io.Serializable;
import java.util.List;

/**
 * A multiple-choice question. rightAnswer holds the indexes of the right answers, in order.
 */
public class ModelQAMutilChoice implements Serializable {
    private String id;
    private String type;
    private String contentType;
    private String content;
    private String imageUrl;
    private String audioUrl;
    private ModelAnswerOthersQA modelAnswerOthersQA;
    private List<Integer> listRightAnswer;

    /**
     * Takes eight arguments, six of them Strings, so a swapped argument still compiles.
     */
    public ModelQAMutilChoice(String id, String type, String contentType, String content, String imageUrl, String audioUrl,
                              ModelAnswerOthersQA modelAnswerOthersQA, List<Integer> listRightAnswer) {
        this.id = id;
        this.type = type;
        this.contentType = contentType;
        this.content = content;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        this.modelAnswerOthersQA = modelAnswerOthersQA;
        // Stored as given, with no copy.
        this.listRightAnswer = listRightAnswer;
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

    public ModelAnswerOthersQA getModelAnswerOthersQA() {
        return modelAnswerOthersQA;
    }

    public List<Integer> getListRightAnswer() {
        return listRightAnswer;
    }
}
