package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;

/**
 * A lesson's grammar, handed whole to the grammar screen.
 */
public class ModelGrammarJson implements Serializable {
}
