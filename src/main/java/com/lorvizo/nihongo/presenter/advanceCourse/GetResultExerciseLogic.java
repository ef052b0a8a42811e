/*
 * Posts a lesson's answers to the server and reports the outcome to the view in one of three ways.
 * On HTTP 200 the view gets the parsed grading. On any other status it gets the server's error
 * message with the status. When no response arrives, timeOutError is called. The request carries
 * the token as a Bearer value and the lesson id alongside the body.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetResultExercise;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewResultExerciseAdvance;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the answers of a lesson's final exercise and hands the server's grading to the view.
 */
public class GetResultExerciseLogic implements GetResultExerciseProcess {
    private CourseAPIService mCourseAPIService;
    private ViewResultExerciseAdvance mViewResultExerciseAdvance;

    public GetResultExerciseLogic(ViewResultExerciseAdvance viewResultExerciseAdvance) {
        this.mViewResultExerciseAdvance = viewResultExerciseAdvance;
    }

    @Override
    public void getResultExercise(String token, String lessonId, JSONObject answers) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // {"answers":[...]} goes as the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), answers.toString());
        // The JSONObject is serialised as-is under a UTF-8 JSON content type; its shape is not
        // checked here.
        mCourseAPIService.postResultExercise("Bearer " + token, lessonId, body).enqueue(new Callback<ModelGetResultExercise>() {
            @Override
            public void onResponse(Call<ModelGetResultExercise> call, Response<ModelGetResultExercise> response) {
                // Exactly 200 is needed; other 2xx statuses fall to the error branch.
                if (response.code() == 200) {
                    mViewResultExerciseAdvance.getResultExerciseSuccess(response.body());
                } else {
                    // The message stays empty if the error body is not JSON or has no
                    // error.message, so the view may get ("", 500).
                    String message = "";
                    try {
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = mObject.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewResultExerciseAdvance.getResultExerciseError(message, response.code());
                }
            }

            // timeOutError is used for every transport failure, not only timeouts, and carries no
            // status or message.
            @Override
            public void onFailure(Call<ModelGetResultExercise> call, Throwable t) {
                // The view's progress dialog cannot be cancelled, so it must hear of this.
                mViewResultExerciseAdvance.timeOutError();
            }
        });
    }
}
