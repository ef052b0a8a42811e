/*
 * Submits a user's contest answers for an exam and reports the graded result or an error to the
 * view given at construction. submitContestExam serializes the supplied JSONObject into a UTF-8
 * JSON request body and sends it with the bearer token, exam id and contest sid. The request is
 * asynchronous and the callback routes each outcome. An HTTP 200 passes the parsed
 * ModelGetResultExam to the view's success method, and other statuses pass the error body's
 * message with the status code. A transport failure passes the throwable's message with code 0.
 */
package com.lorvizo.nihongo.presenter.exam;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ExamAPIService;
import com.lorvizo.nihongo.model.exam.ModelGetResultExam;
import com.lorvizo.nihongo.view.exam.interface_view.ViewSubmitContest;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitContestLogic implements SubmitContestProcess {
    /**
     * Receives every submission outcome; set once in the constructor.
     */
    private ViewSubmitContest mViewSubmitContest;
    // Gọi ExamAPIService
    private ExamAPIService mExamAPIService;

    public SubmitContestLogic(ViewSubmitContest viewSubmitContest) {
        this.mViewSubmitContest = viewSubmitContest;
    }

    /**
     * Submit contest exam
     * @param token : token người dùng
     * @param examId : Id exam
     * @param examSid : sid of the contest started on the exam
     * @param jsonObject : JSONObject nộp bài lên server
     */
    @Override
    public void submitContestExam(String token, String examId, String examSid, JSONObject jsonObject) {
        mExamAPIService = ApiUtils.examAPIService();
        // The body is the string form of jsonObject, so jsonObject must be non-null or toString
        // throws before any request is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mExamAPIService.submitContestExam("Bearer " + token, examId, examSid, body).enqueue(
                new Callback<ModelGetResultExam>() {
                    @Override
                    public void onResponse(Call<ModelGetResultExam> call, Response<ModelGetResultExam> response) {
                        // Response trả về -->> Code 200 OK
                        if (response.code() == 200) {
                            // The parsed body is handed to the view as is, without any further
                            // checks.
                            mViewSubmitContest.submitSuccess(response.body());
                        }else {
                            String message = "";
                            try {
                                // Khởi tạo JSONObject
                                JSONObject jsonError = new JSONObject(response.errorBody().string());
                                // Expects the shape {"error":{"message":...}}; any other shape
                                // leaves message empty, but the status code is still reported.
                                message = jsonError.getJSONObject("error").getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mViewSubmitContest.submitError(message, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelGetResultExam> call, Throwable t) {
                        // Code 0 separates failures with no server response from HTTP errors.
                        mViewSubmitContest.submitError(t.getMessage(), 0);
                    }
                }
        );
    }
}
