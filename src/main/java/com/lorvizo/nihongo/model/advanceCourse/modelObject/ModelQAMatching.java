/*
 * A matching question with its own content, image and audio, kept apart from its scoring data. The
 * answer columns live in ModelAnswerMatchingQA, and rightPairs index those columns, so a pair
 * {a:1, b:0} means the second left item matches the first right item.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelObject;

import java.io.Serializable;
import java.util.List;

/**
 * A matching question: two columns of answers and the right (a, b) pairs.
 */
public class ModelQAMatching implements Serializable {
    private String id;
    private String type;
    private String content;
    private String contentType;
    private String imageUrl;
    private String audioUrl;
    private ModelAnswerMatchingQA modelAnswerMatchingQA;
    private List<ModelRightAnswerMatchingQA> rightPairs;

    /**
     * Stores the given objects without copying.
     */
    public ModelQAMatching(String id, String type, String content, String contentType, String imageUrl, String audioUrl,
                           ModelAnswerMatchingQA modelAnswerMatchingQA, List<ModelRightAnswerMatchingQA> rightPairs) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.contentType = contentType;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        this.modelAnswerMatchingQA = modelAnswerMatchingQA;
        // Pairs are held as a list; their order does not change which items match.
        this.rightPairs = rightPairs;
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

    public ModelAnswerMatchingQA getModelAnswerMatchingQA() {
        return modelAnswerMatchingQA;
    }

    public List<ModelRightAnswerMatchingQA> getRightPairs() {
        return rightPairs;
    }
}
