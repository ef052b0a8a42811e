/*
 * Callbacks for loading reading content: the parsed model on success, or an error message with an
 * integer code.
 */
package com.lorvizo.nihongo.view.advanceCourses.interface_view;

import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetReadingJson;

public interface ViewGetReadingAdvance {
    void getReadingAdvanceSuccess(ModelGetReadingJson modelGetReadingJson);

    void getReadingAdvanceError(String message, int code);
}
