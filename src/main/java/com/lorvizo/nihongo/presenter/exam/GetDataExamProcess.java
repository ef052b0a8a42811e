/*
 * Package-private contract: one call given a token, an exam id and sid.
 */
package com.lorvizo.nihongo.presenter.exam;

interface GetDataExamProcess {
    void getDataExam(String token, String examId, String examSid);
}
