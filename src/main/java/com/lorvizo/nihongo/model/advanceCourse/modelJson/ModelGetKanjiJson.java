/*
 * Each element type is Serializable too, so the whole body can be serialized.
 */
package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a lesson's kanji: {"kanjis":[...]}.
 */
public class ModelGetKanjiJson implements Serializable {
    private List<ModelKanjisJson> kanjis;

    public List<ModelKanjisJson> getKanjis() {
        return kanjis;
    }
}
