/*
 * Requests one course's lesson list with the user's token. On HTTP 200 it gives the view the
 * parsed list together with the caller's course model, passed through from the call unchanged.
 * Other statuses report the server's error code string with the status. Transport failures report
 * the throwable's message with status 0.
 */
package com.lorvizo.nihongo.presenter.advanceCourse;

import com.lorvizo.nihongo.apiService.ApiUtils;
import com.lorvizo.nihongo.apiService.CourseAPIService;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelCourseJson;
import com.lorvizo.nihongo.model.advanceCourse.modelJson.ModelListLesson;
import com.lorvizo.nihongo.view.advanceCourses.interface_view.ViewGetListLesson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the lessons of one course and hands them, with the course they belong to, to the view.
 */
public class GetListLessonLogic implements GetListLessonProcess {
    private CourseAPIService mCourseAPIService;
    private ViewGetListLesson mViewGetListLesson;

    public GetListLessonLogic(ViewGetListLesson viewGetListLesson) {
        this.mViewGetListLesson = viewGetListLesson;
    }

    @Override
    public void getListLesson(String accessToken, String courseId, ModelCourseJson modelCourse) {
        mCourseAPIService = ApiUtils.courseAPIService();
        mCourseAPIService.getListLesson("Bearer " + accessToken, courseId).enqueue(new Callback<ModelListLesson>() {
            @Override
            public void onResponse(Call<ModelListLesson> call, Response<ModelListLesson> response) {
                // Only exactly 200 counts as success; other statuses, 2xx included, go to the
                // error path.
                if (response.code() == 200) {
                    mViewGetListLesson.getListLessonSuccess(response.body(), modelCourse);
                } else {
                    // The view checks the error code (E_SESSION_EXPIRED), so the code is passed.
                    String errorCode = "";
                    try {
                        // This reads the code field, not message as in the other presenters. For
                        // example, {"error":{"code":"X"}} with 401 gives ("X", 401), and an
                        // unparsable body gives ("", 401).
                        JSONObject mObject = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        errorCode = mObject.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mViewGetListLesson.getListLessonError(errorCode, response.code());
                }
            }

            @Override
            public void onFailure(Call<ModelListLesson> call, Throwable t) {
                // String.valueOf turns a null throwable message into the text "null" instead of
                // passing null.
                mViewGetListLesson.getListLessonError(String.valueOf(t.getMessage()), 0);
            }
        });
    }
}
