package com.lorvizo.nihongo.presenter.exam;

interface StartContestExamProcess {
    void startContestExam(String token, String examId);
}
