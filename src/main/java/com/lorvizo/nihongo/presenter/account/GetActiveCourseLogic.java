/*
 * Fetches the user's course progress with one asynchronous Retrofit call and reports back through
 * the ViewGetActiveCourse given to the constructor. getActiveCourse returns at once, and the
 * result arrives later through getActiveCourseSuccess or getActiveCourseError.
 */
package com.lorvizo.nihongo.presenter.account;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.AuthAPIService;
import com.lorvizo.nihongo.model.account.ModelGetActiveCourse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's progress in each course; errors give the server's code (callers check E_SESSION_EXPIRED),
 * a failed request its message.
 */
public class GetActiveCourseLogic implements GetActiveCourseProcess {
    private ViewGetActiveCourse mViewGetActiveCourse;

    public GetActiveCourseLogic(ViewGetActiveCourse view) {
        this.mViewGetActiveCourse = view;
    }

    @Override
    public void getActiveCourse(String token) {
        AuthAPIService authAPIService = ApiUtils.authAPIService();
        authAPIService.getActiveCourse("Bearer " + token).enqueue(new Callback<ModelGetActiveCourse>() {
            @Override
            public void onResponse(Call<ModelGetActiveCourse> call, Response<ModelGetActiveCourse> response) {
                // Only 200 is success.
                if (response.code() == 200) {
                    mViewGetActiveCourse.getActiveCourseSuccess(response.body());
                } else {
                    String error = "";
                    // The error body is expected as {"error":{"code":...}}. If it isn't JSON or
                    // lacks either key, the JSONException is caught and error stays "", but the
                    // view still gets the status. For example,
                    // {"error":{"code":"E_SESSION_EXPIRED"}} on a 401 reaches the view as
                    // ("E_SESSION_EXPIRED", 401).
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        error = mObject.getString("code");
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetActiveCourse.getActiveCourseError(error, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetActiveCourse> call, Throwable t) {
                // Code 0 marks that no HTTP response arrived, and String.valueOf turns a null
                // message into the text "null".
                mViewGetActiveCourse.getActiveCourseError(String.valueOf(t.getMessage()), 0);
            }
        });
    }
}
