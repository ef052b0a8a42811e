/*
 * Fetches the learning routes and their goal times with one asynchronous Retrofit call, and
 * reports through its own nested ViewGetLearningTime interface. On a response other than 200 it
 * reads the "message" inside the "error" object, so the view receives the server's text, not a
 * code.
 */
package com.lorvizo.nihongo.presenter.account;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.model.account.ModelGetLearningTime;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the learning routes with their goal times; errors give the server's message.
 */
public class GetLearningTimeLogic implements GetLearningTimeProcess {
    private ViewGetLearningTime mViewGetLearningTime;

    public GetLearningTimeLogic(ViewGetLearningTime view) {
        this.mViewGetLearningTime = view;
    }

    @Override
    public void getLearningTime(String token) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        authAPIService.getLearningTime("Bearer " + token).enqueue(new Callback<ModelGetLearningTime>() {
            @Override
            public void onResponse(Call<ModelGetLearningTime> call, Response<ModelGetLearningTime> response) {
                // Only 200 is success.
                if (response.code() == 200) {
                    mViewGetLearningTime.getLearningSuccess(response.body());
                } else {
                    String error = "";
                    try {
                        // If the body isn't JSON or lacks {"error":{"message":...}}, the exception
                        // is caught, error stays "", and the view still gets the HTTP status.
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        error = mObject.getString("message");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetLearningTime.getLearningError(error, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetLearningTime> call, Throwable t) {
                // t.getMessage() is passed as it is and may be null. The status is 0 because no
                // HTTP response exists.
                mViewGetLearningTime.getLearningError(t.getMessage(), 0);
            }
        });
    }

    /**
     * The callbacks for getLearningTime: message is the server's error text or the failure's
     * message, and code is the HTTP status, or 0 when the request failed.
     */
    public interface ViewGetLearningTime {

        void getLearningSuccess(ModelGetLearningTime modelGetLearningTime);

        void getLearningError(String message, int code);
    }
}
