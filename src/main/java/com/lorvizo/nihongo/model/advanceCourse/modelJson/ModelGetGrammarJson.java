package com.lorvizo.nihongo.model.advanceCourse.modelJson;

/**
 * Body of a lesson's grammar: {"grammar":{...}}.
 */
public class ModelGetGrammarJson {
    private ModelGrammarJson grammar;

    public ModelGrammarJson getGrammar() {
        return grammar;
    }
}
