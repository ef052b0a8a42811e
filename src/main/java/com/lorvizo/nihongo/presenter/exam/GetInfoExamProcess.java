/*
 * Package-private contract that GetInfoExamLogic implements, taking a token and exam id.
 */
package com.lorvizo.nihongo.presenter.exam;

interface GetInfoExamProcess {
    void getInfoExam(String token, String examId);
}
