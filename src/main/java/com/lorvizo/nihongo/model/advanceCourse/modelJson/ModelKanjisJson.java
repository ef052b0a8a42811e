/*
 * Holds one kanji's readings and memory aids exactly as received, with no parsing. The HTML fields
 * must be rendered as HTML by whatever shows them, not set as plain text.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;

/**
 * One kanji of a lesson. examples and reminiscentDescription are HTML.
 */
public class ModelKanjisJson implements Serializable {
    private String character;
    private String sinoVietnameseWord;
    private String onReading;
    private String kunReading;
    /**
     * The URL of the memory picture that goes with reminiscentDescription.
     */
    private String reminiscentImageUrl;
    private String reminiscentDescription;
    private String examples;

    public String getCharacter() {
        return character;
    }

    public String getSinoVietnameseWord() {
        return sinoVietnameseWord;
    }

    public String getOnReading() {
        return onReading;
    }

    public String getKunReading() {
        return kunReading;
    }

    public String getReminiscentImageUrl() {
        return reminiscentImageUrl;
    }

    public String getReminiscentDescription() {
        return reminiscentDescription;
    }

    public String getExamples() {
        return examples;
    }
}
