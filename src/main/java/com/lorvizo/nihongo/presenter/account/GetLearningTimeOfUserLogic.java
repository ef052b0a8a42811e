/*
 * Fetches how long the user has learned on each route with one asynchronous Retrofit call, and
 * reports through the nested ViewGetLearningTimeOfUser interface. getLearningTime returns before
 * the result, which comes later through getLearningTimeSuccess or getLearningTimeError. A response
 * other than 200 gives the "message" string from the error object.
 */
package com.lorvizo.nihongo.presenter.account;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.model.account.ModelGetLearningOfUser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's learning time per route; errors give the server's message.
 */
public class GetLearningTimeOfUserLogic implements GetLearningTimeOfUserProcess {
    /**
     * Kept so the callback can report after getLearningTime has returned.
     */
    private ViewGetLearningTimeOfUser mViewGetLearningTimeOfUser;

    public GetLearningTimeOfUserLogic(ViewGetLearningTimeOfUser view) {
        this.mViewGetLearningTimeOfUser = view;
    }

    @Override
    public void getLearningTime(String token) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        authAPIService.getLearningTimeOfUser("Bearer " + token).enqueue(new Callback<ModelGetLearningOfUser>() {
            @Override
            public void onResponse(Call<ModelGetLearningOfUser> call, Response<ModelGetLearningOfUser> response) {
                // Only 200 is success.
                if (response.code() == 200) {
                    mViewGetLearningTimeOfUser.getLearningTimeSuccess(response.body());
                } else {
                    String error = "";
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        // A missing "message" key or a body that isn't JSON is caught, leaving
                        // error as "", while the status code is still passed on, for example ("",
                        // 502).
                        error = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetLearningTimeOfUser.getLearningTimeError(error, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetLearningOfUser> call, Throwable t) {
                // Status 0 means no HTTP response arrived, and the message may be null.
                mViewGetLearningTimeOfUser.getLearningTimeError(t.getMessage(), 0);
            }
        });
    }

    /**
     * code is the HTTP status, or 0 after a request that failed without a response.
     */
    public interface ViewGetLearningTimeOfUser {

        void getLearningTimeSuccess(ModelGetLearningOfUser modelGetLearningOfUser);

        void getLearningTimeError(String message, int code);
    }
}
