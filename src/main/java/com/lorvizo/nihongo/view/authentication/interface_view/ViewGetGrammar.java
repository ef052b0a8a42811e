/*
 * Callbacks delivering a lesson's grammar as the ModelGrammarJson that AdvanceGrammarActivity
 * displays; errors carry a String code.
 */
package com.lorvizo.nihongo.view.authentication.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGrammarJson;

public interface ViewGetGrammar {

    void getGrammarLessonSuccess(ModelGrammarJson data);

    void getGrammarLessonError(String message, String code);
}
