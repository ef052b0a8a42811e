/*
 * Declares one translation call taking text, target and source languages, a key and a context.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import android.content.Context;

public interface DocumentTranslateProcess {
    void translateDocument(String text, String target, String source, String apiKey, Context context);
}
