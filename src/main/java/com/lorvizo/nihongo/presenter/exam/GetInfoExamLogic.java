/*
 * Enqueues an authorized request for one exam's section list and answers through Retrofit's
 * callback, not a return value; a 200 reply goes to getInfoSuccess, any other status or a failed
 * request to getInfoError.
 */
package com.lorvizo.nihongo.presenter.exam;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.ExamAPIService;
import com.lorvizo.nihongo.model.exam.ModelGetSectionInfo;
import com.lorvizo.nihongo.view.exam.interface_view.ViewGetInfoExam;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that requests one exam's sections and hands them, with the exam id asked for, or the
 * server's error message to the view.
 */
public class GetInfoExamLogic implements GetInfoExamProcess {
    private ExamAPIService mExamAPIService;
    private ViewGetInfoExam mViewGetInfoExam;

    public GetInfoExamLogic(ViewGetInfoExam viewGetInfoExam) {
        this.mViewGetInfoExam = viewGetInfoExam;
    }

    @Override
    public void getInfoExam(String token, final String examId) {
        // The service is fetched again on every call, overwriting the field.
        mExamAPIService = ApiUtils.examAPIService();
        mExamAPIService.getInfoExam("Bearer " + token, examId).enqueue(new Callback<ModelGetSectionInfo>() {
            @Override
            public void onResponse(Call<ModelGetSectionInfo> call, Response<ModelGetSectionInfo> response) {
                // Success means exactly status 200; other 2xx codes fall into the error branch.
                if (response.code() == 200) {
                    mViewGetInfoExam.getInfoSuccess(response.body(), examId);
                } else {
                    // Left empty if the error body lacks {"error":{"message":...}} or cannot be
                    // read.
                    String message = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        message = jsonObject.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetInfoExam.getInfoError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetSectionInfo> call, Throwable t) {
                // 0 takes the place of a status when no HTTP response came back.
                mViewGetInfoExam.getInfoError(t.getMessage(), 0);
            }
        });
    }
}
