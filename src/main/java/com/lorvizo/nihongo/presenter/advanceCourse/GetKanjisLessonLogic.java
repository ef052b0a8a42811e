/*
 * Fetches the kanji of one lesson asynchronously and reports either the converted model or an
 * error message and code to the view given at construction. getCategoryLesson builds the call with
 * a bearer token and enqueues it. The callback then picks one of two view methods: success only on
 * HTTP 200, error on any other status or when the request itself fails.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelGetKanjiJson;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetKanjisLesson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetKanjisLessonLogic implements GetCategoryLessonProcess {
    /**
     * Reassigned from ApiUtils on every getCategoryLesson call rather than once in the
     * constructor.
     */
    private CourseAPIService mCourseAPIService;
    private ViewGetKanjisLesson mViewGetKanjisLesson;

    public GetKanjisLessonLogic(ViewGetKanjisLesson viewGetKanjisLesson) {
        this.mViewGetKanjisLesson = viewGetKanjisLesson;
    }

    @Override
    public void getCategoryLesson(String accessToken, String lessonId, boolean isExercise) {
        mCourseAPIService = ApiUtils.courseAPIService();
        // The "Bearer " prefix is added here, so callers pass the bare token.
        Call<ModelGetKanjiJson> call = mCourseAPIService.getKanjisLesson("Bearer " + accessToken, lessonId);
        call.enqueue(new Callback<ModelGetKanjiJson>() {
            @Override
            public void onResponse(Call<ModelGetKanjiJson> call, Response<ModelGetKanjiJson> response) {
                String code = "";
                String message = "";

                // Only status 200 counts as success; every other status, including other 2xx
                // codes, goes to the error branch.
                if (response.code() == 200) {
                    mViewGetKanjisLesson.getKanjiLessonSuccess(response.body());
                } else {
                    try {
                        // message is read before code, so an error object without "message" throws
                        // at once and leaves both strings empty, yet the view is still told of the
                        // error.
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        message = mObject.getString("message");
                        code = mObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mViewGetKanjisLesson.getKanjiLessonError(message, code);
                }
            }

            @Override
            public void onFailure(Call<ModelGetKanjiJson> call, Throwable t) {
                // No response arrived, so the code is empty and the text comes from the throwable,
                // which may be null.
                mViewGetKanjisLesson.getKanjiLessonError(t.getMessage(), "");
            }
        });
    }
}
