/*
 * Package-private contract with one call that takes only a token.
 */
package com.lorvizo.nihongo.presenter.exam;

interface GetCategoriesExamProcess {
    void getCategoriesExam(String token);
}
