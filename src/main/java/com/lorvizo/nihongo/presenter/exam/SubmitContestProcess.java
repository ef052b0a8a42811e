package com.lorvizo.nihongo.presenter.exam;

import org.json.JSONObject;

interface SubmitContestProcess {
    void submitContestExam(String token, String examId, String examSid, JSONObject jsonObject);
}
