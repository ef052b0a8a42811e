package com.lorvizo.nihongo.model.advanceCourse.modelJson;

import java.io.Serializable;

/**
 * A lesson's conversation (kaiwa), handed whole to the kaiwa screen.
 */
public class ModelGetKaiwaJson implements Serializable {
}
