package com.lorvizo.nihongo.model.advanceCourse.modelJson;

/**
 * A reading of a lesson, handed whole to the view. content and translation are HTML.
 */
public class ModelGetReadingJson {
    private String title;
    private String content;
    private String translation;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }
}
