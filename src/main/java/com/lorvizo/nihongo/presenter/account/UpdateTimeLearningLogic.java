package com.lorvizo.nihongo.presenter.account;

import com.lorvizo.nihongo.apiService.ApiUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports one more minute of learning in a course (N5, N4, ...) and session. Fire and forget: no view.
 */
public class UpdateTimeLearningLogic implements UpdateTimeLearningProcess {

    @Override
    public void updateTimeLearning(String token, String course, String session) {
        ApiUtils.authAPIService().updateTimeLearning("Bearer " + token, course, session).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
