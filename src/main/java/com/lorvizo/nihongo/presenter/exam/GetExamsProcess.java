/*
 * Package-private contract that GetExamsLogic implements: token and category id.
 */
package com.lorvizo.nihongo.presenter.exam;

interface GetExamsProcess {
    void getExams(String token, String categoryId);
}
