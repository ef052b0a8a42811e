package com.lorvizo.nihongo.model.exam;

import java.io.Serializable;
import java.util.List;

/** {"examCategories":[...]}; travels to ExamActivity as the "data" extra. */
public class ModelGetCategoryJson implements Serializable {
    private List<ModelExamCategoryJson> examCategories;

    public List<ModelExamCategoryJson> getExamCategories() {
        return examCategories;
    }
}
