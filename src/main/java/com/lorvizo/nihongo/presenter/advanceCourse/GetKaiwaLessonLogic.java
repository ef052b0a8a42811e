/*
 * Sends one authenticated request per call for a lesson's conversation data and routes the reply
 * to the view. On HTTP 200 the view gets the parsed body. On other statuses it gets the server's
 * error message with the status, and when no response arrives it gets the throwable's message with
 * status 0. The service is fetched afresh for each call.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKaiwaJson;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetKaiwaLesson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the conversation (kaiwa) of one lesson and reports it, or the error message and HTTP
 * status, to the view.
 */
public class GetKaiwaLessonLogic implements GetCategoryLessonProcess {
    private CourseAPIService mCourseAPIService;
    private ViewGetKaiwaLesson mViewGetKaiwaLesson;

    public GetKaiwaLessonLogic(ViewGetKaiwaLesson viewGetKaiwaLesson) {
        this.mViewGetKaiwaLesson = viewGetKaiwaLesson;
    }

    @Override
    public void getCategoryLesson(String accessToken, String lessonId, boolean isExercise) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // The token is sent as a Bearer authorization value, and the call is queued, so
        // getCategoryLesson returns before either callback runs.
        mCourseAPIService.getKaiwaLesson("Bearer " + accessToken, lessonId).enqueue(new Callback<ModelGetKaiwaJson>() {
            @Override
            public void onResponse(Call<ModelGetKaiwaJson> call, Response<ModelGetKaiwaJson> response) {
                // Only exactly 200 counts as success; any other status, other 2xx codes included,
                // takes the error path.
                if (response.code() == 200) {
                    mViewGetKaiwaLesson.getKaiwaLessonSuccess(response.body());
                } else {
                    // The message stays empty if the error body is not JSON or lacks
                    // error.message.
                    String message = "";
                    try {
                        // For example, a 404 with {"error":{"message":"Not found"}} reports ("Not
                        // found", 404).
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = mObject.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetKaiwaLesson.getKaiwaLessonError(message, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelGetKaiwaJson> call, Throwable t) {
                // Status 0 marks that no HTTP response arrived at all.
                mViewGetKaiwaLesson.getKaiwaLessonError(t.getMessage(), 0);
            }
        });
    }
}
