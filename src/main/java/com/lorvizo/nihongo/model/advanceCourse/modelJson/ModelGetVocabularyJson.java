/*
 * The element type is Serializable too, so the whole body can be serialized.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a lesson's vocabulary: {"vocabularies":[...]}.
 */
public class ModelGetVocabularyJson implements Serializable {
    private List<ModelVocabularyJson> vocabularies;

    public List<ModelVocabularyJson> getVocabularies() {
        return vocabularies;
    }
}
