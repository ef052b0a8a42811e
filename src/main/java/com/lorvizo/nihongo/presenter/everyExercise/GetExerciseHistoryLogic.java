/*
 * Requests the token holder's exercise history with a Bearer token. On HTTP 200 the view gets the
 * parsed history; otherwise it gets an error message with a status. The status is the server's for
 * any reply other than 200, and 0 when no reply arrives.
 */
package com.lorvizo.nihongo.presenter.everyExercise;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.exerciseEvery.ModelGetHistoryExercise;
import com.lorvizo.nihongo.view.everyExercise.interface_view.ViewGetHistoryExercise;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's past daily exercises and hands them, or the error message and HTTP status, to
 * the view.
 */
public class GetExerciseHistoryLogic implements GetExerciseHistoryProcess {
    private ViewGetHistoryExercise mViewGetHistoryExercise;
    private CourseAPIService mCourseAPIService;

    public GetExerciseHistoryLogic(ViewGetHistoryExercise viewGetHistoryExercise) {
        this.mViewGetHistoryExercise = viewGetHistoryExercise;
    }

    @Override
    public void getExerciseHistory(String access_token) {
        // The service is looked up anew on each call, before the request is queued.
        mCourseAPIService = ApiUtils.courseAPIService();
        mCourseAPIService.getExerciseHistory("Bearer " + access_token).enqueue(new Callback<ModelGetHistoryExercise>() {
            @Override
            public void onResponse(Call<ModelGetHistoryExercise> call, Response<ModelGetHistoryExercise> response) {
                // Only exactly 200 counts as success; other 2xx statuses reach the error callback.
                if (response.code() == 200) {
                    mViewGetHistoryExercise.getExerciseHistorySuccess(response.body());
                } else {
                    String error_message = "";
                    try {
                        // The message comes from {"error":{"message":...}}; a body without that
                        // shape leaves it empty, for example ("", 500).
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        error_message = jsonObject.getJSONObject("error").getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetHistoryExercise.getExerciseHistoryError(error_message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetHistoryExercise> call, Throwable t) {
                // Status 0 here means no HTTP response arrived; the message is the throwable's and
                // may be null.
                mViewGetHistoryExercise.getExerciseHistoryError(t.getMessage(), 0);
            }
        });
    }
}
