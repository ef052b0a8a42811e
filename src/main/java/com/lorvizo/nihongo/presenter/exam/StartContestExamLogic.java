/*
 * Calls are asynchronous: startContestExam returns at once and the view hears back later through
 * one of its two callbacks. On success only the sid string leaves the presenter, not the whole
 * ModelStartContest.
 */
package com.lorvizo.nihongo.presenter.exam;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ExamAPIService;
import com.lorvizo.nihongo.model.exam.ModelStartContest;
import com.lorvizo.nihongo.view.exam.interface_view.ViewStartContest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that starts a contest on one exam and hands the contest's sid or the server's error
 * message to the view.
 */
public class StartContestExamLogic implements StartContestExamProcess {
    private ExamAPIService mExamAPIService;
    private ViewStartContest mViewStartContest;

    public StartContestExamLogic(ViewStartContest viewStartContest) {
        this.mViewStartContest = viewStartContest;
    }

    @Override
    public void startContestExam(String token, String examId) {
        mExamAPIService = ApiUtils.examAPIService();
        // The token gets a "Bearer " prefix here, so callers pass it bare.
        mExamAPIService.startContestExam("Bearer " + token, examId).enqueue(new Callback<ModelStartContest>() {
            @Override
            public void onResponse(Call<ModelStartContest> call, Response<ModelStartContest> response) {
                // Status must be exactly 200; any other code, 2xx included, is treated as an
                // error.
                if (response.code() == 200) {
                    mViewStartContest.startContestExamSuccess(response.body().getSid());
                } else {
                    // Empty unless the error body parses as JSON with error.message; parse or read
                    // failures are only logged.
                    String message = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        message = jsonObject.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Passes the real HTTP status, which sets it apart from the 0 of the failure
                    // path.
                    mViewStartContest.startContestExamError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelStartContest> call, Throwable t) {
                // Code 0 signals no HTTP response; the text comes from the thrown exception.
                mViewStartContest.startContestExamError(t.getMessage(), 0);
            }
        });
    }
}
