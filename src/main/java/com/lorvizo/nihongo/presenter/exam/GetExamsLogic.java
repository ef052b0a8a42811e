/*
 * Builds an authorized call for one category's exams and enqueues it, so the result arrives later
 * through Retrofit's callback rather than as a return value. A 200 reply passes the parsed
 * ModelGetExams to getExamsSuccess; any other status, or a request that fails outright, goes to
 * getExamsError with a message and a code.
 */
package com.lorvizo.nihongo.presenter.exam;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ExamAPIService;
import com.lorvizo.nihongo.model.exam.ModelGetExams;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetExams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that requests the exams of one category and hands the result or the server's error
 * message to the view.
 */
public class GetExamsLogic implements GetExamsProcess {
    private ExamAPIService mExamAPIService;
    private ViewGetExams mViewGetExams;

    public GetExamsLogic(ViewGetExams viewGetExams) {
        this.mViewGetExams = viewGetExams;
    }

    @Override
    public void getExams(String token, String categoryId) {
        mExamAPIService = ApiUtils.examAPIService();
        // The token gets a "Bearer " prefix here, so callers pass the bare token.
        mExamAPIService.getExams("Bearer " + token, categoryId).enqueue(new Callback<ModelGetExams>() {
            @Override
            public void onResponse(Call<ModelGetExams> call, Response<ModelGetExams> response) {
                // Only exactly 200 counts as success; another 2xx such as 201 takes the error
                // branch.
                if (response.code() == 200) {
                    mViewGetExams.getExamsSuccess(response.body());
                } else {
                    // Stays empty when the error body is not JSON shaped as
                    // {"error":{"message":...}}.
                    String message = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        message = jsonObject.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetExams.getExamsError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetExams> call, Throwable t) {
                // Code 0 tells the view no HTTP status arrived; the message is the exception's.
                mViewGetExams.getExamsError(t.getMessage(), 0);
            }
        });
    }
}
