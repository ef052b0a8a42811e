/*
 * Sends one authenticated request for the exercise info and reports the outcome to the view
 * through either its success or its error callback. The view is fixed at construction, and each
 * call gets a service from ApiUtils and enqueues the request, so the result arrives later in the
 * callbacks.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetEveryExercise;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetEveryExerciseInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests the exercise info and hands the result, or the error code and HTTP status (a
 * failed request's message and 0), to the view.
 */
public class GetEveryExerciseInfoLogic implements GetEveryExerciseInfoProcess {

    private ViewGetEveryExerciseInfo mViewGetEveryExerciseInfo;
    private CourseAPIService mCourseAPIService;

    public GetEveryExerciseInfoLogic(ViewGetEveryExerciseInfo viewGetEveryExerciseInfo) {
        this.mViewGetEveryExerciseInfo = viewGetEveryExerciseInfo;
    }

    @Override
    public void getEveryExerciseInfo(String access_token) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // The token is prefixed so that the service receives, for example, "Bearer abc" for a
        // token "abc".
        mCourseAPIService.getEveryExerciseInfo("Bearer " + access_token).enqueue(new Callback<ModelGetEveryExercise>() {
            @Override
            public void onResponse(Call<ModelGetEveryExercise> call, Response<ModelGetEveryExercise> response) {
                // Only status 200 counts as success; any other status, such as 201 or 404, takes
                // the error branch.
                if (response.code() == 200) {
                    mViewGetEveryExerciseInfo.getEveryExerciseInfoSuccess(response.body());
                } else {
                    // The code stays "" when the error body is not JSON or has no "error.code",
                    // and the view still gets the HTTP status.
                    String error_code = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        error_code = jsonObjectError.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetEveryExerciseInfo.getEveryExerciseInfoError(error_code, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetEveryExercise> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", and status 0 marks
                // that no HTTP response was received.
                mViewGetEveryExerciseInfo.getEveryExerciseInfoError(String.valueOf(t.getMessage()), 0);
            }
        });
    }
}
