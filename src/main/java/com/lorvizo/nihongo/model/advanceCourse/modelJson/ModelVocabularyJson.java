/*
 * Holds one word with its kanji form, meaning, HTML examples, and URLs for its audio and
 * illustration. It has no setters, so its values come only from the data it is filled from.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;

/**
 * One word of a lesson, with its meaning (mean). examples is HTML.
 */
public class ModelVocabularyJson implements Serializable {
    private String word;
    private String kanji;
    private String mean;
    private String examples;
    private String pronunciationVoiceUrl;
    private String wordIllustrationUrl;

    public String getWord() {
        return word;
    }

    public String getKanji() {
        return kanji;
    }

    public String getMean() {
        return mean;
    }

    public String getExamples() {
        return examples;
    }

    public String getPronunciationVoiceUrl() {
        return pronunciationVoiceUrl;
    }

    public String getWordIllustrationUrl() {
        return wordIllustrationUrl;
    }
}
